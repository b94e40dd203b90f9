/*
 * Singleton in-memory string map in which put and get lock the instance, so they can be called
 * from any thread; nothing survives the process.
 */
package com.zalnotra.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 键值存储（本次运行内有效）
 */
public class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();
    private final Map<String, String> values = new HashMap<>();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    /** 取值，没有时返回 def */
    public synchronized String get(String key, String def) {
        String value = values.get(key);
        // A key stored with a null value also returns def.
        return value == null ? def : value;
    }
}
