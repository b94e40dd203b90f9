/*
 * One shared instance holds the user info JSON. Each setUserInfo call replaces it and writes the
 * new value to the app log.
 */
package com.zenvomex.rcmpt.base;

import com.zenvomex.corelib.util.LogWriter;

/**
 * The user info (JSON) that the app log's lines are about.
 */
public class LogParams {
    private static final LogParams INSTANCE = new LogParams();
    private String userInfo;

    public static LogParams getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(String json) {
        userInfo = json;
        LogWriter.write("LogParams", "userInfo=" + json);
    }
}
