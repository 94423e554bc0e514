package com.jd.kotlin.utils;

import com.jd.cto.ai.shuashua.application.App;

import java.io.IOException;
import java.io.InputStream;

/**
 * Settings and server addresses. loadCfgData() reads assets/config.properties into App.getProp();
 * the other functions read it, loading it first when that has not happened yet (App.onCreate
 * asks isDevEnv() before it calls loadCfgData()). Base addresses have no trailing slash, so a
 * path starts with "/".
 */
public class NetUtilsKt {

    public static void loadCfgData() {
        try {
            InputStream in = App.getContext().getAssets().open("config.properties");
            App.getProp().load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String cfg(String key) {
        // An empty Properties counts as not yet loaded, so a missing or empty config file is tried
        // again on every call.
        if (App.getProp().isEmpty()) {
            loadCfgData();
        }
        return App.getCfgKey(key);
    }

    public static boolean isDevEnv() {
        // Only the exact text "YES" means the dev environment; any other value, or none, does not.
        return "YES".equals(cfg("isDev"));
    }

    public static String getServerBaseAddress() {
        return cfg("apiServerUrl");
    }

    public static String getServerBaseAddress(String path) {
        // Plain concatenation: a base with no trailing slash plus "/x" gives base + "/x".
        return getServerBaseAddress() + path;
    }

    public static String getDispatchServerBaseAddress(String path) {
        return cfg("dispatchServerUrl") + path;
    }

    public static String getEcodeServerBaseAddress(String path) {
        return cfg("ecodeServerUrl") + path;
    }
}
