package com.jd.cto.ai.shuashua.entity;

import android.content.Context;
import android.util.TypedValue;

/**
 * Layout values of the stacked cards (OverLayCardLayoutManager): how many cards show, and how
 * much each card under the top one shrinks and moves down.
 */
public class CardConfig {
    public static final int MAX_SHOW_COUNT = 4;
    public static final float SCALE_GAP = 0.05f;
    /** 15dp in pixels: initConfig sets it, since it needs the display. */
    public static int TRANS_Y_GAP;

    /**
     * Until this runs TRANS_Y_GAP is 0. Example: at density 2.0, 15dp gives 30 pixels.
     */
    public static void initConfig(Context context) {
        TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
    }
}
