package com.jd.cto.ai.shuashua.util;

import android.widget.Toast;

import com.jd.cto.ai.shuashua.application.App;

/**
 * Toasts on the application context, for code without a Context of its own.
 */
public class ToastUtils {

    public static void showShort(String msg) {
        // Must run on a thread with a Looper, usually the main one, after App exists.
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
