package com.zalnotra.h;

/**
 * 教室房间客户端
 */
public class b_2 {
    /** 房间服务器地址（设置项） */
    public static String a;
}
