/*
 * Keeps user and child values in two layers: static fields for this run and a private
 * SharedPreferences file. The getters prefer the in-memory value and fall back to the saved one.
 * Every change to the token or the child id is mirrored into ApiFactory.HEADERS, and a null value
 * removes that header. init must run before anything is saved or read, since get and put do
 * nothing without prefs.
 */
package com.zenvomex.rcmpt.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvomex.corelib.net.ApiFactory;

/**
 * The signed-in user and the current child, one store for AppConfig and UserManager. set* keeps a
 * value for this run; save* also keeps it in SharedPreferences for the next start. Requests carry
 * the token and the current child as headers.
 */
public class AppConfig {
    private static final String PREFS = "app_config";
    private static Context app;
    private static SharedPreferences prefs;
    private static String stuId;
    private static String stuName;
    private static String userName;

    /** Opens the store of this app process (a new process starts with nothing set). */
    public static void init(Context context) {
        // Only a different application context reloads. Repeated calls from each screen's onCreate
        // keep what was set for this run.
        if (app != context.getApplicationContext()) {
            app = context.getApplicationContext();
            prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            stuId = null;
            stuName = null;
            userName = null;
            // The headers are rebuilt from saved values, so a restarted process sends the last
            // saved token and child id.
            header("token", get("token"));
            header("stuId", get("stuId"));
        }
    }

    private static String get(String key) {
        // Returns null before init instead of failing.
        return prefs == null ? null : prefs.getString(key, null);
    }

    private static void header(String name, String value) {
        if (value == null) {
            ApiFactory.HEADERS.remove(name);
        } else {
            ApiFactory.HEADERS.put(name, value);
        }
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
        // Only the token becomes a header here; the user id and branch id are just stored.
        header("token", token);
        put("branchId", branchId);
        saveUserName(userName);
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
        // A name set for this run wins over the saved one. For example, setUserName("A") after
        // saving "B" returns "A" until reset.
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
        // The header uses getStuId rather than id. So setStuId(null) drops only the in-memory
        // value, and the header falls back to the saved child id, if any.
        header("stuId", getStuId());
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
        setStuId(id);
        // Saved after the header update, so with a null id the header still takes the value saved
        // before.
        put("stuId", id);
    }

    public static void saveStuName(String name) {
        stuName = name;
        // Unlike saveStuId, the name is not sent as a header.
        put("stuName", name);
    }

    /** Forgets what was set for this run; saved values stay. */
    public static void reset() {
        // Going through setStuId resets the stuId header to the saved child id.
        setStuId(null);
        stuName = null;
        userName = null;
    }

    /** Signs out: nothing of the user or the child is kept. */
    public static void logout() {
        reset();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
        // These removals must follow reset. reset re-sets the stuId header from prefs, and only
        // these lines leave both headers absent.
        header("token", null);
        header("stuId", null);
    }
}
