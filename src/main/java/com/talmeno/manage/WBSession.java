/*
 * Process-wide static timing values, not synchronized, and 0 until assigned.
 */
package com.talmeno.manage;

/**
 * 当前课堂的时间：开课时间与本地和服务器的时间差（秒）
 */
public class WBSession {
    public static long startTime;
    public static long timeDifference;
}
