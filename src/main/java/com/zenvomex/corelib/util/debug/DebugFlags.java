/*
 * Holds a process-wide static debugMode, 0 by default, and a singleton that stores one exit
 * Runnable passed to setExitListener.
 */
package com.zenvomex.corelib.util.debug;

/**
 * Debug switches. debugMode 1 shows and logs the debug messages.
 */
public class DebugFlags {
    public static int debugMode = 0;

    private static final DebugFlags INSTANCE = new DebugFlags();

    private Runnable exitListener;

    public static DebugFlags getInstance() {
        return INSTANCE;
    }

    public void setExitListener(Runnable exitListener) {
        this.exitListener = exitListener;
    }
}
