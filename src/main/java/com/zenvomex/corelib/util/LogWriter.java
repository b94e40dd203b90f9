/*
 * Sends each message to logcat and also appends it, stamped with the time, to that day's file.
 * init must run first, or write only logs to logcat.
 */
package com.zenvomex.corelib.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: one file a day, logs/yyyy-MM-dd.log under the app's files.
 */
public class LogWriter {
    private static File logDir;

    public static void init(Context context) {
        logDir = new File(context.getFilesDir(), "logs");
    }

    public static File getLogFile(String date) {
        return new File(logDir, date + ".log");
    }

    public static synchronized void write(String tag, String msg) {
        Log.d(tag, msg);
        // Creates the directory on demand; if that fails, the message has still reached logcat
        // above.
        if (logDir == null || (!logDir.exists() && !logDir.mkdirs())) {
            return;
        }
        // One instant feeds both the file name and the stamp, so a line written just past midnight
        // lands in the file for its own day.
        Date now = new Date();
        File file = getLogFile(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + " " + msg + "\n");
        } catch (IOException e) {
            Log.e("LogWriter", "write failed", e);
        }
    }

    public static void log(String tag, String msg) {
        write(tag, msg);
    }
}
