/*
 * Application start-up: initialises ARouter, turning on its logging and debug mode only in debug
 * builds, then reads both server addresses from string resources.
 */
package com.zenvomex.classtable;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalnotra.room.RoomClient;
import com.zenvomex.corelib.net.ApiFactory;
import com.zenvomex.rcmpt.AppConfig;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (AppConfig.isDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        // 服务器地址（设置项）
        ApiFactory.setBaseUrl(getString(R.string.api_base_url));
        // This must run before any RoomClient check, because request reads serverHost when it
        // builds the URL.
        RoomClient.serverHost = getString(R.string.room_server_host);
    }
}
