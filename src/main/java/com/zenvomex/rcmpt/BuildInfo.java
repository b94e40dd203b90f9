/*
 * Plain static fields, read by other classes and open to change at run time.
 */
package com.zenvomex.rcmpt;

/**
 * The version name (as in the manifest) and the store channel of this build.
 */
public class BuildInfo {
    public static String version = "1.0.0";
    public static String channel = "official";
}
