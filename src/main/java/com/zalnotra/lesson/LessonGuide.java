/*
 * Describes a guide text tied to the recording window of one student's lesson: student, lesson,
 * begin and end of recording, platform, and the text with its type. Besides the empty constructor
 * there is a three-argument one that fills only the begin time, lesson id and student id.
 */
package com.zalnotra.lesson;

import java.io.Serializable;

public class LessonGuide implements Serializable {

    private long recordBeginTime;//	录制开始时间
    private String lessonId; //	线上课程id
    private String stuId;//	学生id

    private String content; //	文案
    private int guideType;//	文案类型 1.视觉文案
    private long recordEndTime;//	录制结束时间
    private int platType;//	平台类型 2PC 3手机 6平板

    public LessonGuide() {
    }

    public String getContent() {
        return content;
    }

    public int getGuideType() {
        return guideType;
    }

    public String getLessonId() {
        return lessonId;
    }

    public int getPlatType() {
        return platType;
    }

    public long getRecordBeginTime() {
        return recordBeginTime;
    }

    public long getRecordEndTime() {
        return recordEndTime;
    }

    public String getStuId() {
        return stuId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setPlatType(int platType) {
        this.platType = platType;
    }

    public void setRecordBeginTime(long recordBeginTime) {
        this.recordBeginTime = recordBeginTime;
    }

    public void setRecordEndTime(long recordEndTime) {
        this.recordEndTime = recordEndTime;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    /**
     * The other four fields stay null or 0, so a caller uses the setters to finish the object. For
     * example, platType stays 0, which is none of 2, 3 or 6.
     */
    public LessonGuide(long recordBeginTime, String lessonId, String stuId){
        this.recordBeginTime = recordBeginTime;
        this.lessonId = lessonId;
        this.stuId = stuId;
    }


}
