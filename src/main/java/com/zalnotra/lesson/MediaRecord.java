/*
 * Describes one recording of a student in a lesson: start and end timestamps, lesson and student
 * ids, recording status, material id, and the audio URL with its own voice start and end times.
 * copy builds a separate MediaRecord holding every field, so one record can then be changed
 * without touching the other.
 */
package com.zalnotra.lesson;

import java.io.Serializable;

public class MediaRecord implements Serializable {

    private int isAi;//是否是AI课程 0为不是 1为是
    /**
     * Both materialId and openStatus start at -1, so an object from the empty constructor can be
     * told apart from one given a real material id or status.
     */
    private int materialId = -1;//当前课件id
    /**
     * Both start and end timestamps are in milliseconds, so the length of a recording is endTs
     * minus startTs. For example, 5000 to 12000 gives 7000 ms.
     */
    private long endTs;//结束录制时间戳 毫秒
    private String lessonId;//课程id
    private int openStatus = -1;//不传值默认为-1 录制状态 1为开始 2为结束
    private long startTs;//开始录制时间戳 毫秒
    private String stuId;//学生id

    private String url;//答题音频的aws
    private long realTimeStart;//学生语音开始录制的时间戳
    private long realTimeEnd;//学生语音结束录制的时间戳
    private String vadUrl;//vad语音裁剪接口


    public MediaRecord() {
    }

    /**
     * Assigns all eleven fields one by one. A field added to the class must also be added here, or
     * the copy will hold that field's default instead.
     */
    public MediaRecord copy(){
        MediaRecord mediaRecord = new MediaRecord();
        mediaRecord.isAi = this.isAi;
        mediaRecord.lessonId = this.lessonId;
        mediaRecord.stuId = this.stuId;
        mediaRecord.startTs = this.startTs;
        mediaRecord.endTs = this.endTs;
        mediaRecord.url = this.url;
        mediaRecord.realTimeStart = this.realTimeStart;
        mediaRecord.realTimeEnd = this.realTimeEnd;
        mediaRecord.vadUrl = this.vadUrl;
        mediaRecord.openStatus = this.openStatus;
        mediaRecord.materialId = this.materialId;
        return mediaRecord;
    }

    public long getEndTs() {
        return endTs;
    }

    public int getIsAi() {
        return isAi;
    }

    public String getLessonId() {
        return lessonId;
    }

    public int getMaterialId() {
        return materialId;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public long getRealTimeEnd() {
        return realTimeEnd;
    }

    public long getRealTimeStart() {
        return realTimeStart;
    }

    public long getStartTs() {
        return startTs;
    }

    public String getStuId() {
        return stuId;
    }

    public String getUrl() {
        return url;
    }

    public String getVadUrl() {
        return vadUrl;
    }

    public void setEndTs(long endTs) {
        this.endTs = endTs;
    }

    public void setIsAi(int isAi) {
        this.isAi = isAi;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setRealTimeEnd(long realTimeEnd) {
        this.realTimeEnd = realTimeEnd;
    }

    public void setRealTimeStart(long realTimeStart) {
        this.realTimeStart = realTimeStart;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVadUrl(String vadUrl) {
        this.vadUrl = vadUrl;
    }

    /**
     * Sets six fields. endTs, url, realTimeStart, realTimeEnd and vadUrl stay 0 or null until
     * their setters run. For example, an openStatus of 1 creates a record marked as started.
     */
    public MediaRecord(int isAi, String lessonId, String stuId, long startTs, int openStatus,int materialId ){
        this.isAi = isAi;
        this.lessonId = lessonId;
        this.startTs = startTs;
        this.stuId = stuId;
        this.openStatus = openStatus;
        this.materialId = materialId;
    }


}
