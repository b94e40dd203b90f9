/*
 * Static pass-throughs to AppConfig, so both classes read and change the same values. setStuId
 * also updates the stuId request header there, while setStuName and setUserName change only
 * in-memory values for this run.
 */
package com.zenvomex.rcmpt.base;

/**
 * The signed-in user and the current child, read from and written to AppConfig's store.
 */
public class UserManager {
    public static String getUserId() {
        return AppConfig.getUserId();
    }

    public static String getToken() {
        return AppConfig.getToken();
    }

    public static String getStuId() {
        return AppConfig.getStuId();
    }

    public static String getStuName() {
        return AppConfig.getStuName();
    }

    public static void setStuId(String stuId) {
        AppConfig.setStuId(stuId);
    }

    public static void setStuName(String stuName) {
        AppConfig.setStuName(stuName);
    }

    public static void setUserName(String userName) {
        AppConfig.setUserName(userName);
    }
}
