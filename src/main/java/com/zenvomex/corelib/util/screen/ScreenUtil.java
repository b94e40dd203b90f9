/*
 * Adds or clears the keep-screen-on flag on the activity's window; the flag only has effect while
 * that window is visible.
 */
package com.zenvomex.corelib.util.screen;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtil {
    public static void keepScreenOn(Activity activity, boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
