package com.zalnotra.tools;

import com.zalnotra.h.b_2;

/**
 * 回到首页时清除上一个教室留下的课程和教室
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void c() {
        p.b().a(null);
        b_2.b().leave();
    }
}
