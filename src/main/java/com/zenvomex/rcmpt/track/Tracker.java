/*
 * Formats tracking calls as plain lines in the app log under the "Tracker" tag.
 */
package com.zenvomex.rcmpt.track;

import com.zenvomex.corelib.util.LogWriter;

import org.json.JSONObject;

import java.util.Map;

/**
 * Tracking events, written to the app log.
 */
public class Tracker {
    private static final String TAG = "Tracker";

    public static void trackJson(String event, JSONObject properties) {
        LogWriter.write(TAG, event + " " + properties);
    }

    public static void trackEvent(String key, String value, String event, boolean realtime) {
        // The single pair is shown in braces. For example, trackEvent("page", "home", "open",
        // false) writes "open {page=home}".
        LogWriter.write(TAG, event + " {" + key + "=" + value + "}");
    }

    public static void trackMap(Map<String, Object> properties, String event, boolean realtime) {
        LogWriter.write(TAG, event + " " + properties);
    }

    public static void trackClick(String name, boolean realtime) {
        // A click line carries only the name, e.g. "click login".
        LogWriter.write(TAG, "click " + name);
    }
}
