/*
 * Static fields that together describe the lesson being entered. Live and playback details are
 * kept apart, and savedStuId and savedStuName hold a child's id and name alongside them. All start
 * as 0 or null until assigned.
 */
package com.zenvomex.rcmpt.stat;

/**
 * The lesson being entered, for the classroom's statistics.
 */
public class LessonStat {
    public static int classState;
    public static String liveTeacherName;
    public static String liveTeacherId;
    public static String liveLessonId;
    public static String liveRoomId;
    public static String liveGrade;
    public static String liveCourseType;
    public static String liveTermType;
    public static String playbackTeacherName;
    public static String playbackTeacherId;
    public static String playbackGrade;
    public static String playbackCourseType;
    public static String playbackTermType;
    public static String isAiLesson;
    public static String savedStuId;
    public static String savedStuName;
}
