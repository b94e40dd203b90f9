/*
 * Singleton that keeps a weak reference to the most recently set activity, so holding it here does
 * not stop that activity from being garbage collected.
 */
package com.zalnotra.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 当前在前台的页面
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private WeakReference<Activity> current;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

}
