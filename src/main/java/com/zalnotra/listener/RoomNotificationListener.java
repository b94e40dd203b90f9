package com.zalnotra.listener;

/**
 * 教室的通知
 */
public interface RoomNotificationListener {
    /** 被踢出教室，reason 为 KickReason.KICKED_BY_TEACHER 或 KickReason.JOINED_ELSEWHERE */
    void onKicked(int reason);

    /** 上课了 */
    void onClassBegin();

    /** 下课了 */
    void onClassOver();
}
