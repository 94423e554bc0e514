/*
 * Each method forwards to android.util.Log at one level, either under the fixed tag "shuashua" or
 * under the caller's tag.
 */
package com.jd.cto.ai.shuashua.util;

import android.util.Log;

/**
 * Log shortcuts. A null message is logged as "null" (android.util.Log refuses null).
 */
public class LogUtil {
    private static final String TAG = "shuashua";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Unlike d and e, i has no overload without a tag.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
