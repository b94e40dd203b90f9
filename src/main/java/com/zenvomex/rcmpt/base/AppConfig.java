package com.zenvomex.rcmpt.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the current child, one store for AppConfig and UserManager. set* keeps a
 * value for this run; save* also keeps it in SharedPreferences for the next start.
 */
public class AppConfig {
    private static final String PREFS = "app_config";
    private static SharedPreferences prefs;
    private static String stuId;
    private static String stuName;
    private static String userName;

    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    private static String get(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    private static void put(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    /** Keeps the session of a successful sign-in. */
    public static void saveSession(String userId, String token, String userName, String branchId) {
        put("userId", userId);
        put("token", token);
        put("branchId", branchId);
        saveUserName(userName);
    }

    public static boolean isLogin() {
        return get("token") != null;
    }

    public static String getUserId() {
        return get("userId");
    }

    public static String getToken() {
        return get("token");
    }

    public static String getBranchId() {
        return get("branchId");
    }

    public static String getNickName() {
        return userName != null ? userName : get("userName");
    }

    public static void setUserName(String name) {
        userName = name;
    }

    private static void saveUserName(String name) {
        userName = name;
        put("userName", name);
    }

    public static String getStuId() {
        return stuId != null ? stuId : get("stuId");
    }

    public static String getStuName() {
        return stuName != null ? stuName : get("stuName");
    }

    public static void setStuId(String id) {
        stuId = id;
    }

    public static void setStuName(String name) {
        stuName = name;
    }

    public static void setCurrentStuId(String id) {
        setStuId(id);
    }

    public static void setCurrentStuName(String name) {
        setStuName(name);
    }

    public static void saveStuId(String id) {
        stuId = id;
        put("stuId", id);
    }

    public static void saveStuName(String name) {
        stuName = name;
        put("stuName", name);
    }

    /** Forgets what was set for this run; saved values stay. */
    public static void reset() {
        stuId = null;
        stuName = null;
        userName = null;
    }

    /** Signs out: nothing of the user or the child is kept. */
    public static void logout() {
        reset();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }
}
