/*
 * Process-wide build flags held as mutable statics. clientVersion copies BuildInfo.version once,
 * when this class is first loaded.
 */
package com.zenvomex.rcmpt;

/**
 * Build flags: debug switch, server environment (develop / simulation / release) and the
 * client version sent to the classroom.
 */
public class AppConfig {
    public static boolean isDebug = false;
    public static String env = "release";
    public static String clientVersion = BuildInfo.version;
}
