package com.zalnotra.h;

/**
 * 被踢出教室的原因
 */
public class h {
    /** 被老师移出教室 */
    public static int c = 1;
    /** 账号在其他设备进入了教室 */
    public static int d = 2;
}
