/*
 * Writes app events to LogWriter under one tag. logEvent puts the event first, then the map's
 * toString, e.g. "open {page=home}".
 */
package com.zenvomex.rcmpt.analytics;

import com.zenvomex.corelib.util.LogWriter;

import java.util.Map;

/**
 * App events and lines, written to the app log.
 */
public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void logEvent(Map<String, Object> properties, String event) {
        LogWriter.write(TAG, event + " " + properties);
    }

    public static void log(String msg) {
        LogWriter.write(TAG, msg);
    }
}
