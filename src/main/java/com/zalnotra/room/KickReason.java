package com.zalnotra.room;

/**
 * 被踢出教室的原因
 */
public class KickReason {
    /** 被老师移出教室 */
    public static final int KICKED_BY_TEACHER = 1;
    /** 账号在其他设备进入了教室 */
    public static final int JOINED_ELSEWHERE = 2;
}
