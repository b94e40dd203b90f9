/*
 * Payload of the index request: the current child and parent profile, the list of children to
 * switch between, today's lessons, and report data. Every field is private behind a getter and
 * setter with no checks; lists are stored as given, and unset fields stay null or 0.
 */
package com.zenvomex.classtable.bean;

import com.zenvomex.classtable.model.HomeData;

import java.util.List;

/**
 * 首页（/course/index）数据：孩子、今日课程、未读报告、未开课程数
 */
public class IndexData {
    /**
     * The child that the rest of this payload describes.
     */
    private String stuId;
    private String stuName;
    private String stuAvatar;
    private String userAvatar;
    private String userName;
    /**
     * Same element type that ChooseChildDialog takes, so this list can be handed to that dialog
     * directly.
     */
    private List<HomeData.StudentItem> stuList;
    private List<LessonInfo> todayLessonList;
    /**
     * Held apart from the report id, which lives in reportNotReadInfo.
     */
    private String reportBaseUrl;
    /**
     * Null when unset; it holds only the id and title of one unread report.
     */
    private ReportInfo reportNotReadInfo;
    /**
     * A count of lessons not yet started, held as an int rather than a list.
     */
    private int unStartLesson;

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

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<HomeData.StudentItem> getStuList() {
        return stuList;
    }

    public void setStuList(List<HomeData.StudentItem> stuList) {
        this.stuList = stuList;
    }

    public List<LessonInfo> getTodayLessonList() {
        return todayLessonList;
    }

    public void setTodayLessonList(List<LessonInfo> todayLessonList) {
        this.todayLessonList = todayLessonList;
    }

    public String getReportBaseUrl() {
        return reportBaseUrl;
    }

    public void setReportBaseUrl(String reportBaseUrl) {
        this.reportBaseUrl = reportBaseUrl;
    }

    public ReportInfo getReportNotReadInfo() {
        return reportNotReadInfo;
    }

    public void setReportNotReadInfo(ReportInfo reportNotReadInfo) {
        this.reportNotReadInfo = reportNotReadInfo;
    }

    public int getUnStartLesson() {
        return unStartLesson;
    }

    public void setUnStartLesson(int unStartLesson) {
        this.unStartLesson = unStartLesson;
    }

    /**
     * 未读的学习报告
     */
    public static class ReportInfo {
        /**
         * Both fields are plain strings, null until set.
         */
        private String reportId;
        private String title;

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
