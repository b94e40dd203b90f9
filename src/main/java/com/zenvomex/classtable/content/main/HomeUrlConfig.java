package com.zenvomex.classtable.content.main;

import com.zalnotra.tools.w0.e_2;

public class HomeUrlConfig {

    private static final String KEY_HOME_URL = "HOME_HOME_URL";
    private static final String KEY_EVALUATING_URL = "HOME_EVALUATING_URL";

    public static void setHomeUrl(String url) {
        e_2.a().b(KEY_HOME_URL, url);
    }

    public static void setEvaluatingUrl(String url) {
        e_2.a().b(KEY_EVALUATING_URL, url);
    }

    /**
     * The empty-string fallback here is what ViewPagerUtil tests with isEmpty(). While it is
     * returned, the parents' course tab does nothing.
     */
    public static String getHomeUrl() {
        return e_2.a().a(KEY_HOME_URL, "");
    }

    public static String getEvaluatingUrl() {
        return e_2.a().a(KEY_EVALUATING_URL, "https://www.wenjuan.top/s/6neUV3O/");
    }
}
