/*
 * clear resets lesson state: it sets CurrentLesson's id to null and makes RoomClient forget its
 * room, so a later rejoin reports ERROR_NO_ROOM.
 */
package com.zalnotra.tools;

import com.zalnotra.room.RoomClient;

/**
 * 回到首页时清除上一个教室留下的课程和教室
 */
public class ClassroomCleaner {
    private static final ClassroomCleaner INSTANCE = new ClassroomCleaner();

    public static ClassroomCleaner getInstance() {
        return INSTANCE;
    }

    public void clear() {
        CurrentLesson.getInstance().setLessonId(null);
        RoomClient.getInstance().leave();
    }
}
