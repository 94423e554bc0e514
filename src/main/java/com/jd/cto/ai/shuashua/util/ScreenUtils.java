/*
 * Each call reads the current display metrics of the context's resources.
 */
package com.jd.cto.ai.shuashua.util;

import android.content.Context;

/**
 * Screen size in pixels and dp conversion.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 2.75 is 41.25 +
        // 0.5 = 41.75, giving 41.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
