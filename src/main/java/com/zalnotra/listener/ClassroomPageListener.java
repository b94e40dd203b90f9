package com.zalnotra.listener;

/**
 * 课堂页面的结果
 */
public interface ClassroomPageListener {
    /** 课堂已就绪 */
    void onClassReady();

    /** 课堂退出，0 为正常 */
    void onExitCode(int code);
}
