/*
 * Carries what a client receives on entering a room: the whiteboard entry link, room number and
 * password, server and planned start times as text, exercise data, and the student's id and name
 * in a nested StudentInfo. Every field is a plain value behind a getter and setter, with no
 * checks.
 */
package com.zalnotra.lesson;

import com.talmeno.bean.ExerciseBean;

import java.io.Serializable;
import java.util.List;

public class EnterRoomInfo implements Serializable {
    private String enterUrl;//进入白板连接
    private List<ExerciseBean> exerciseData;//试卷数据
    /**
     * Held as a plain String with a public getter. No field is transient, so Java serialization
     * writes this value along with the rest of the object.
     */
    private String password;//房间密码
    private String roomId;//房间号
    /**
     * Both times here are Strings, unlike the numeric timestamps in ClassroomConfig, so they must
     * be parsed before they can be compared.
     */
    private String serverTime;//服务器时间
    private String startTime;//课程预计上课时间
    private EnterRoomInfo.StudentInfo user;//学生信息

    public String getEnterUrl() {
        return enterUrl;
    }

    public List<ExerciseBean> getExerciseData() {
        return exerciseData;
    }

    public String getPassword() {
        return password;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public StudentInfo getUser() {
        return user;
    }

    public void setEnterUrl(String enterUrl) {
        this.enterUrl = enterUrl;
    }

    public void setExerciseData(List<ExerciseBean> exerciseData) {
        this.exerciseData = exerciseData;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUser(StudentInfo user) {
        this.user = user;
    }

    public static class StudentInfo implements Serializable{
        private String stuId;//学生id
        private String stuName;//学生姓名

        public String getStuId() {
            return stuId;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }
    }
}
