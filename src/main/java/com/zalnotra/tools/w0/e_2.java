package com.zalnotra.tools.w0;

import java.util.HashMap;
import java.util.Map;

/**
 * 键值存储（本次运行内有效）
 */
public class e_2 {
    private static final e_2 INSTANCE = new e_2();
    private final Map<String, String> values = new HashMap<>();

    public static e_2 a() {
        return INSTANCE;
    }

    public synchronized void b(String key, String value) {
        values.put(key, value);
    }

    /** 取值，没有时返回 def */
    public synchronized String a(String key, String def) {
        String value = values.get(key);
        return value == null ? def : value;
    }
}
