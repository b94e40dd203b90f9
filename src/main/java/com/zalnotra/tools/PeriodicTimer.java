/*
 * Provides one shared instance whose private constructor starts a java.util.Timer that calls
 * tick(true) repeatedly at a fixed interval. The instance lives in a nested holder class, so it is
 * built, and the timer started, on the first getInstance call; onEvent, tick and report have empty
 * bodies.
 */
package com.zalnotra.tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PeriodicTimer {

    private Timer timer;
    /**
     * Used as both the first delay and the repeat period, in milliseconds: 60000 means the first
     * tick comes one minute after construction, then one every minute.
     */
    private int intervalMs = 60000;

    private Map<String, Long> bufferDuration = new HashMap<>();
    private Map<String, Long> bufferStart = new HashMap<>();

    private Map<String, Long> soundDuration = new HashMap<>();
    private Map<String, Long> soundStart = new HashMap<>();

    private Map<String, Long> videoDuration = new HashMap<>();
    private Map<String, Long> videoStart = new HashMap<>();

    public void onEvent(String id, long value, long timestamp) {

    }

    private void startTimer() {
        this.timer = new Timer();
        // The task runs on the Timer's own background thread, so tick is not called on the thread
        // that created the instance.
        this.timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        tick(true);
                    }
                },
                this.intervalMs,
                this.intervalMs
        );
    }

    public void tick(boolean repeat) {

    }

    private PeriodicTimer() {
        startTimer();
    }

    public static final PeriodicTimer getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final PeriodicTimer instance = new PeriodicTimer();
    }

    public void report(String role, long start, long duration) {
    }
}
