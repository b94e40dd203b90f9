/*
 * Holds what a client receives when a student enters an online classroom: course, teacher and
 * student data, times, feature switches, task groups, playback routes and tuning values for AI
 * answer-card recognition. It is a plain data holder, with one private field per value and a
 * getter and setter for each. No setter checks its input, and no field is kept in step with
 * another. Unset fields keep Java defaults (null or 0), except the three answer-card rates and the
 * reconnection count, which start at non-zero values. Lists are stored and returned by reference,
 * so a caller that edits a returned list edits this object's data.
 */
package com.zalnotra.lesson;

import com.talmeno.bean.AIInfoBean;
import com.talmeno.bean.PlaybackUrlBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description:    连网课进入教室接口返回信息
 */
public class ClassroomConfig implements Serializable {
    /**
     * Java serialization writes every field, since none is transient. No serialVersionUID is
     * declared, so adding, removing or retyping a field changes the computed id, and copies
     * serialized before that change no longer load.
     */
    private String courseTitle;//课程标题
    /**
     * Kept as a plain int with no check. It stays 0 when nothing sets it, and 0 matches none of
     * the three listed kinds.
     */
    private int courseType;//课程类型，1：直播课，2：录播课，3：直播+录播
    /**
     * The close time is held twice: as text here and as a number in endTimeStamp. Setting one
     * leaves the other unchanged. startTime and startTimeStamp behave the same way.
     */
    private String endTime;//教室关闭时间
    private long endTimeStamp;//教室关闭时间戳
    /**
     * Kept as one raw string that this class never parses.
     */
    private String funcSwitch;//功能性开关字段
    /**
     * Null until setAiInfoList runs. Java serialization of this object succeeds only if the list's
     * elements are themselves serializable.
     */
    private List<AIInfoBean> aiInfoList;//快捷回复
    private int claId;//教室定制参数id
    /**
     * Stored as an int here, whereas EnterRoomInfo and PlaybackList keep their room number as a
     * String, so moving a value between them needs a conversion.
     */
    private int roomId;//房间号
    private String subjectName;//科目名称
    private String startTime;//教室开启时间
    private long startTimeStamp;//开始开课时间戳
    private String teaId;//老师ID
    private String teaName;//老师名称
    private String teaAvatar;//老师头像
    private String stuId;//学生ID
    /**
     * Each TaskGroup carries its own list of TaskItem entries, so this is a two-level list of
     * groups and tasks.
     */
    private List<TaskGroup> taskList;//任务列表
    private List<PlaybackUrlBean> playbackUrlList;//多路回放
    /**
     * A String here, while LessonStarInfo stores its lesson id as an int.
     */
    private String lessonId;//课程ID
    private long lessonStartTime;//上课时间
    private int termId;//学期ID
    /**
     * Defaults to 0, which by the listed values means off until a setter or deserializer supplies
     * 1.
     */
    private int isLixianOpen;//离线下载是否开启 0：否，1：是
    private int classroomRefreshFrequency;//线上课，是否刷新状态码
    private String classroomRefreshMsg;//线上课刷新告警信息
    private String grade;//年级
    private int isLessonFinish;//课程是否结束 0：未结束 1：已结束
    private int isAi;//是否是AI课程 0：否，1：是
    private int miniteBefore;//上课前多久允许进教室，单位分钟
    /**
     * Only setNowTime changes this field, so the value stays as delivered and does not advance
     * while the object is in use.
     */
    private long nowTime;//当前时间戳

    /**
     * Both transition times are in seconds and default to 0 when nothing sets them.
     */
    private int transitionMinTime;// 闲置时长超过transition_min_time，开始录制精彩片段，单位秒
    private int transitionDelayTime;// 锁屏或最小化，停留时间大于transition_delay_time，停止录制精彩片段，单位秒
    private int isAiBind;                                      // 是否有AI课

    /**
     * Although it sits among the field declarations, this getter works like the others and returns
     * the stored list itself.
     */
    public List<AIInfoBean> getAiInfoList() {
        return aiInfoList;
    }

    /**
     * These initializers run in the implicit no-argument constructor, so the three rates keep 500,
     * 10000 and 60000 unless a setter replaces them. Any int, including 0 or a negative, is
     * accepted as a replacement.
     */
    private int inBoxDetectRate   = 500; // AI课---答题卡识别过滤频率
    private int inBoxReportRate   = 10000; //  AI课---答题卡识别提交频率
    private int inBoxBitmapRate   = 60000; //  AI课---答题卡截屏更新频率

    /**
     * Defaults to 0, which by the listed values means off.
     */
    private int compressDownloadSwitch;// 0：否，1：是

    /**
     * Starts at 3 rather than 0, so an object whose data never set this field still reports 3
     * reconnections.
     */
    private int reconnectionFrequency = 3; // 重连次数


    public int getClaId() {
        return claId;
    }

    public int getClassroomRefreshFrequency() {
        return classroomRefreshFrequency;
    }

    public String getClassroomRefreshMsg() {
        return classroomRefreshMsg;
    }

    public int getCompressDownloadSwitch() {
        return compressDownloadSwitch;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public String getFuncSwitch() {
        return funcSwitch;
    }

    public String getGrade() {
        return grade;
    }

    public int getInBoxBitmapRate() {
        return inBoxBitmapRate;
    }

    public int getInBoxDetectRate() {
        return inBoxDetectRate;
    }

    public int getInBoxReportRate() {
        return inBoxReportRate;
    }

    public int getIsAi() {
        return isAi;
    }

    public int getIsAiBind() {
        return isAiBind;
    }

    public int getIsLessonFinish() {
        return isLessonFinish;
    }

    public int getIsLixianOpen() {
        return isLixianOpen;
    }

    public String getLessonId() {
        return lessonId;
    }

    public long getLessonStartTime() {
        return lessonStartTime;
    }

    public int getMiniteBefore() {
        return miniteBefore;
    }

    public long getNowTime() {
        return nowTime;
    }

    public List<PlaybackUrlBean> getPlaybackUrlList() {
        return playbackUrlList;
    }

    /**
     * Returns 3 until setReconnectionFrequency stores another value.
     */
    public int getReconnectionFrequency() {
        return reconnectionFrequency;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public String getStuId() {
        return stuId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public List<TaskGroup> getTaskList() {
        return taskList;
    }

    public String getTeaAvatar() {
        return teaAvatar;
    }

    public String getTeaId() {
        return teaId;
    }

    public String getTeaName() {
        return teaName;
    }

    public int getTermId() {
        return termId;
    }

    public int getTransitionDelayTime() {
        return transitionDelayTime;
    }

    public int getTransitionMinTime() {
        return transitionMinTime;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * through getAiInfoList.
     */
    public void setAiInfoList(List<AIInfoBean> aiInfoList) {
        this.aiInfoList = aiInfoList;
    }

    public void setClaId(int claId) {
        this.claId = claId;
    }

    public void setClassroomRefreshFrequency(int classroomRefreshFrequency) {
        this.classroomRefreshFrequency = classroomRefreshFrequency;
    }

    public void setClassroomRefreshMsg(String classroomRefreshMsg) {
        this.classroomRefreshMsg = classroomRefreshMsg;
    }

    public void setCompressDownloadSwitch(int compressDownloadSwitch) {
        this.compressDownloadSwitch = compressDownloadSwitch;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public void setFuncSwitch(String funcSwitch) {
        this.funcSwitch = funcSwitch;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setInBoxBitmapRate(int inBoxBitmapRate) {
        this.inBoxBitmapRate = inBoxBitmapRate;
    }

    public void setInBoxDetectRate(int inBoxDetectRate) {
        this.inBoxDetectRate = inBoxDetectRate;
    }

    public void setInBoxReportRate(int inBoxReportRate) {
        this.inBoxReportRate = inBoxReportRate;
    }

    public void setIsAi(int isAi) {
        this.isAi = isAi;
    }

    public void setIsAiBind(int isAiBind) {
        this.isAiBind = isAiBind;
    }

    public void setIsLessonFinish(int isLessonFinish) {
        this.isLessonFinish = isLessonFinish;
    }

    public void setIsLixianOpen(int isLixianOpen) {
        this.isLixianOpen = isLixianOpen;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonStartTime(long lessonStartTime) {
        this.lessonStartTime = lessonStartTime;
    }

    public void setMiniteBefore(int miniteBefore) {
        this.miniteBefore = miniteBefore;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setPlaybackUrlList(List<PlaybackUrlBean> playbackUrlList) {
        this.playbackUrlList = playbackUrlList;
    }

    /**
     * No lower bound is applied, so 0 or a negative count is stored as given.
     */
    public void setReconnectionFrequency(int reconnectionFrequency) {
        this.reconnectionFrequency = reconnectionFrequency;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTaskList(List<TaskGroup> taskList) {
        this.taskList = taskList;
    }

    public void setTeaAvatar(String teaAvatar) {
        this.teaAvatar = teaAvatar;
    }

    public void setTeaId(String teaId) {
        this.teaId = teaId;
    }

    public void setTeaName(String teaName) {
        this.teaName = teaName;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public void setTransitionDelayTime(int transitionDelayTime) {
        this.transitionDelayTime = transitionDelayTime;
    }

    public void setTransitionMinTime(int transitionMinTime) {
        this.transitionMinTime = transitionMinTime;
    }
}
