/*
 * Stores two web addresses in the shared key-value store under fixed keys. The home address reads
 * as an empty string when unset, and the evaluation address falls back to a built-in default.
 */
package com.zenvomex.classtable.content.main;

import com.zalnotra.tools.KeyValueStore;

public class HomeUrlConfig {

    private static final String KEY_HOME_URL = "HOME_HOME_URL";
    private static final String KEY_EVALUATING_URL = "HOME_EVALUATING_URL";

    public static void setHomeUrl(String url) {
        KeyValueStore.getInstance().put(KEY_HOME_URL, url);
    }

    public static void setEvaluatingUrl(String url) {
        KeyValueStore.getInstance().put(KEY_EVALUATING_URL, url);
    }

    public static String getHomeUrl() {
        return KeyValueStore.getInstance().get(KEY_HOME_URL, "");
    }

    public static String getEvaluatingUrl() {
        return KeyValueStore.getInstance().get(KEY_EVALUATING_URL, "https://www.wenjuan.top/s/6neUV3O/");
    }
}
