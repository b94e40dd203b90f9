/*
 * Shows short toasts through the application context. init stores that context once so
 * show(String) can run without being passed one; before init, show(String) drops the message.
 */
package com.zenvomex.corelib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows msg with the app's context; nothing before init. */
    public static void show(String msg) {
        if (appContext != null) {
            show(appContext, msg);
        }
    }
}
