/*
 * Singleton holding transition timings in milliseconds as public mutable fields, plus one
 * TransitListener. onTransitEnd writes the outcome to ErrorReporter and then drops the listener,
 * so setListener must be called again before the next transition ends.
 */
package com.zalnotra.tools;

import applog.report.core.ErrorReporter;

/**
 * AI 课两节课之间的转场：转场 7 秒，之后最多再等 5 秒课堂就绪。
 */
public class TransitManager {
    private static final TransitManager INSTANCE = new TransitManager();

    public long transitDuration = 7000;
    public long waitTimeout = 5000;

    private TransitListener listener;

    public static TransitManager getInstance() {
        return INSTANCE;
    }

    public void setListener(TransitListener listener) {
        this.listener = listener;
    }

    /** 转场结束，overtime 为是否超过了等待时间 */
    public void onTransitEnd(boolean overtime) {
        ErrorReporter.getInstance().log("TransitManager", "转场结束 overtime=" + overtime);
        listener = null;
    }

    /** 转场页面 */
    public interface TransitListener {
        void onTransitFinished();

        void cancelCountDown();

        void calibrateTime(long timeSinceStart);
    }
}
