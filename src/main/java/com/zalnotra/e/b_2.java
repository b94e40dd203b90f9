package com.zalnotra.e;

/**
 * 教室的通知
 */
public interface b_2 {
    /** 被踢出教室，reason 为 h.c 或 h.d */
    void b(int reason);

    /** 上课了 */
    void a();

    /** 下课了 */
    void b();
}
