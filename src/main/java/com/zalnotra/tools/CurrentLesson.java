/*
 * Singleton keeping one lesson id string; it is set at class start and reset to null by
 * ClassroomCleaner.
 */
package com.zalnotra.tools;

/**
 * 当前课程
 */
public class CurrentLesson {
    private static final CurrentLesson INSTANCE = new CurrentLesson();
    private String lessonId;

    public static CurrentLesson getInstance() {
        return INSTANCE;
    }

    /** 开始上课时记下课程 id */
    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

}
