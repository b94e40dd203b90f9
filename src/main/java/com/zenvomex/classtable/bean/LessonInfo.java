/*
 * Lesson record shared by the previous-lessons and not-started pages and by today's lessons on the
 * index, with nested types for the AI replay room. A lesson carries an ordinary playback list of
 * PlaybackList.PlaybackItem. aiInfo, when set, names the AI replay room by serial, student and
 * nickname and lists AiPlaybackInfo entries. All members are plain fields behind getters and
 * setters with no checks, so unset numbers read as 0 and unset objects as null.
 */
package com.zenvomex.classtable.bean;

import com.zalnotra.lesson.PlaybackList;

import java.util.List;

/**
 * 课程。buttonType：1 未开始，2 上课，3 回放；startTimeStamp 为秒
 */
public class LessonInfo {
    private String lessonId;
    private String lessonName;
    private String lessonTime;
    private String teaName;
    private String teaId;
    private String roomId;
    private String grade;
    /**
     * 0 is the default when the value is never set, and it matches none of the documented button
     * states.
     */
    private int buttonType;
    /**
     * isAi and isAiBind are ints, so their flags arrive as numbers; nothing here maps them to
     * booleans.
     */
    private int isAi;
    private int isAiBind;
    private int courseType;
    private int termId;
    private int claId;
    /**
     * In seconds, so multiply by 1000 before comparing with millisecond clocks; for example, 60
     * becomes 60000 ms.
     */
    private long startTimeStamp;
    /**
     * Ordinary replay items; AI replays are kept separately in aiInfo with their own item type.
     */
    private List<PlaybackList.PlaybackItem> playbackUrlList;
    /**
     * Null until set, so check it before reading its members.
     */
    private AiInfo aiInfo;

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonTime() {
        return lessonTime;
    }

    public void setLessonTime(String lessonTime) {
        this.lessonTime = lessonTime;
    }

    public String getTeaName() {
        return teaName;
    }

    public void setTeaName(String teaName) {
        this.teaName = teaName;
    }

    public String getTeaId() {
        return teaId;
    }

    public void setTeaId(String teaId) {
        this.teaId = teaId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getIsAi() {
        return isAi;
    }

    public void setIsAi(int isAi) {
        this.isAi = isAi;
    }

    public int getIsAiBind() {
        return isAiBind;
    }

    public void setIsAiBind(int isAiBind) {
        this.isAiBind = isAiBind;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public int getClaId() {
        return claId;
    }

    public void setClaId(int claId) {
        this.claId = claId;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public List<PlaybackList.PlaybackItem> getPlaybackUrlList() {
        return playbackUrlList;
    }

    public void setPlaybackUrlList(List<PlaybackList.PlaybackItem> playbackUrlList) {
        this.playbackUrlList = playbackUrlList;
    }

    public AiInfo getAiInfo() {
        return aiInfo;
    }

    public void setAiInfo(AiInfo aiInfo) {
        this.aiInfo = aiInfo;
    }

    /**
     * AI 课的回放教室
     */
    public static class AiInfo {
        /**
         * serial, stuId and nickName together say who enters which AI replay room.
         */
        private String serial;
        private String stuId;
        private String nickName;
        /**
         * Has the same name as the outer playbackUrlList but a different element type,
         * AiPlaybackInfo, so the two lists cannot be swapped.
         */
        private List<AiPlaybackInfo> playbackUrlList;

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public List<AiPlaybackInfo> getPlaybackUrlList() {
            return playbackUrlList;
        }

        public void setPlaybackUrlList(List<AiPlaybackInfo> playbackUrlList) {
            this.playbackUrlList = playbackUrlList;
        }
    }

    /**
     * AI 回放，duration 为秒
     */
    public static class AiPlaybackInfo {
        /**
         * recordPath and playbackUrl are separate strings; nothing here derives one from the
         * other.
         */
        private String recordPath;
        private String playbackUrl;
        /**
         * Whole seconds in an int; for example, 90 is one and a half minutes, or 90000 ms.
         */
        private int duration;

        public String getRecordPath() {
            return recordPath;
        }

        public void setRecordPath(String recordPath) {
            this.recordPath = recordPath;
        }

        public String getPlaybackUrl() {
            return playbackUrl;
        }

        public void setPlaybackUrl(String playbackUrl) {
            this.playbackUrl = playbackUrl;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
