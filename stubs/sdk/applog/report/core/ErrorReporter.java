// Stand-in for the app-log reporting SDK (not served): report and log append to the app's log
// file; uploadLog hands the day's log file to a local bucket folder that stands in for cloud
// storage and answers its key, or code 2 when that day has no log.
package applog.report.core;

import com.zenvomex.corelib.util.LogWriter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String level, String msg) {
        LogWriter.write(level, msg);
    }

    public void log(String tag, String msg) {
        LogWriter.write(tag, msg);
    }

    /** The bucket folder beside the app's log folder. */
    private static File bucketDir() {
        return new File(LogWriter.getLogFile("x").getParentFile().getParentFile(), "bucket");
    }

    public void uploadLog(String branchId, String date, UploadCallback callback) {
        File log = LogWriter.getLogFile(date);
        if (!log.isFile()) {
            callback.onUploadFailure(2, "该日期没有日志：" + date);
            return;
        }
        String key = "applog/" + branchId + "/" + date + ".log";
        File target = new File(bucketDir(), key);
        try {
            target.getParentFile().mkdirs();
            Files.copy(log.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            callback.onUploadSuccess(key);
        } catch (IOException e) {
            callback.onUploadFailure(1, e.getMessage());
        }
    }

    public interface UploadCallback {
        void onUploadSuccess(String ossUrl);

        void onUploadFailure(int code, String msg);
    }
}
