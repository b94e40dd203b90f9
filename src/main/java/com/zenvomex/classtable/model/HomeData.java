/*
 * Models the home-screen payload as plain getter/setter beans: the current child, the child list,
 * today's lessons under LessonList, parent-course links, upload tasks and a few int flags. Nothing
 * here validates or defaults values, so a field that is never set stays null, 0 or false. Lists
 * are stored and handed out as the same references, not copies. Nested types are static, so each
 * can be created on its own without a HomeData instance.
 */
package com.zenvomex.classtable.model;

import java.util.List;

/**
 * 首页数据：当前孩子、孩子列表、课程、家长课地址、日志上传任务
 */
public class HomeData {
    private String stuId;
    private String stuName;
    private String stuAvatar;
    private String userName;
    /**
     * Separate from LessonList's own nowTime; neither value is copied into the other here.
     */
    private long nowTime;
    private LessonList lessonList;
    /**
     * Stays null until setEducationUrl is called, so readers must handle null as well as an empty
     * list.
     */
    private List<EducationUrl> educationUrl;
    private List<StudentItem> stuList;
    /**
     * An int, not a boolean; this class gives its values no meaning and keeps whatever number was
     * set.
     */
    private int isReading;
    private List<UploadLog> uploadLogList;
    /**
     * Also an int flag; nothing here ties it to giveLessonUrl or checks that a URL is present when
     * the flag is set.
     */
    private int isShowGiveLessonButton;
    private String giveLessonUrl;

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuAvatar() {
        return stuAvatar;
    }

    public void setStuAvatar(String stuAvatar) {
        this.stuAvatar = stuAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public LessonList getLessonList() {
        return lessonList;
    }

    public void setLessonList(LessonList lessonList) {
        this.lessonList = lessonList;
    }

    public List<EducationUrl> getEducationUrl() {
        return educationUrl;
    }

    public void setEducationUrl(List<EducationUrl> educationUrl) {
        this.educationUrl = educationUrl;
    }

    /**
     * Returns the stored list itself, so changes a caller makes are seen by every other holder of
     * this HomeData.
     */
    public List<StudentItem> getStuList() {
        return stuList;
    }

    public void setStuList(List<StudentItem> stuList) {
        this.stuList = stuList;
    }

    public int getIsReading() {
        return isReading;
    }

    public void setIsReading(int isReading) {
        this.isReading = isReading;
    }

    public List<UploadLog> getUploadLogList() {
        return uploadLogList;
    }

    public void setUploadLogList(List<UploadLog> uploadLogList) {
        this.uploadLogList = uploadLogList;
    }

    public int getIsShowGiveLessonButton() {
        return isShowGiveLessonButton;
    }

    public void setIsShowGiveLessonButton(int isShowGiveLessonButton) {
        this.isShowGiveLessonButton = isShowGiveLessonButton;
    }

    public String getGiveLessonUrl() {
        return giveLessonUrl;
    }

    public void setGiveLessonUrl(String giveLessonUrl) {
        this.giveLessonUrl = giveLessonUrl;
    }

    /**
     * 孩子
     */
    public static class StudentItem {
        private String stuId;
        private String stuName;
        private String stuAvatar;
        /**
         * Per-entry flag; this class does not check that only one entry in stuList has it set, or
         * that the flagged entry matches HomeData.stuId.
         */
        private boolean current;

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getStuAvatar() {
            return stuAvatar;
        }

        public void setStuAvatar(String stuAvatar) {
            this.stuAvatar = stuAvatar;
        }

        /**
         * Named isCurrent rather than getCurrent, the usual bean form for a boolean property
         * called current.
         */
        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }
    }

    /**
     * 课程列表，nowTime 为服务器当前时间（毫秒），课程状态以它为准
     */
    public static class LessonList {
        private long nowTime;
        /**
         * Null until set, and readers go through getToday().getDataList(), so either step can be
         * null.
         */
        private LessonDay today;

        public long getNowTime() {
            return nowTime;
        }

        public void setNowTime(long nowTime) {
            this.nowTime = nowTime;
        }

        public LessonDay getToday() {
            return today;
        }

        public void setToday(LessonDay today) {
            this.today = today;
        }
    }

    public static class LessonDay {
        private List<LessonItem> dataList;

        public List<LessonItem> getDataList() {
            return dataList;
        }

        public void setDataList(List<LessonItem> dataList) {
            this.dataList = dataList;
        }
    }

    /**
     * 课程，startTime / endTime 为毫秒时间戳
     */
    public static class LessonItem {
        private String lessonId;
        private String lessonName;
        private String teaName;
        /**
         * Both times are plain longs with no check that endTime follows startTime; for a 45-minute
         * lesson, endTime - startTime = 45 * 60 * 1000 = 2,700,000.
         */
        private long startTime;
        private long endTime;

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

        public String getTeaName() {
            return teaName;
        }

        public void setTeaName(String teaName) {
            this.teaName = teaName;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * 家长课地址
     */
    public static class EducationUrl {
        /**
         * Two independent links in one entry; either can be null.
         */
        private String homeUrl;
        private String evaluatingUrl;

        public String getHomeUrl() {
            return homeUrl;
        }

        public void setHomeUrl(String homeUrl) {
            this.homeUrl = homeUrl;
        }

        public String getEvaluatingUrl() {
            return evaluatingUrl;
        }

        public void setEvaluatingUrl(String evaluatingUrl) {
            this.evaluatingUrl = evaluatingUrl;
        }
    }
}
