/*
 * Both methods look up this app's own package info by its package name; when the lookup fails they
 * print the trace and fall back to 0 or an empty string.
 */
package com.jd.cto.ai.shuashua.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version code and version name from the package manager.
 */
public class APKVersionCodeUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers cannot tell this fallback from a real version code of 0.
            return 0;
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
