/*
 * Kills the app's own process at once, and no lifecycle callbacks run after it.
 */
package com.zenvomex.corelib.util;

import android.os.Process;

public class ProcessUtils {
    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
