package com.jd.cto.ai.shuashua.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The task lists' layout manager: a plain LinearLayoutManager.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Arguments go to LinearLayoutManager unchanged; nothing is overridden.
     */
    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
