package com.zalnotra.tools;

/**
 * 当前课程
 */
public class p {
    private static final p INSTANCE = new p();
    private String lessonId;

    public static p b() {
        return INSTANCE;
    }

    /** 开始上课时记下课程 id */
    public void a(String lessonId) {
        this.lessonId = lessonId;
    }

}
