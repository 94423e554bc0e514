/*
 * Web fragment that loads the server's kefu.html feedback page, sets up no bridge handlers and
 * does not consume touch events.
 */
package com.jd.cto.ai.shuashua.fragment;

import android.view.MotionEvent;

import com.jd.kotlin.utils.NetUtilsKt;

public class MyProblemFragment extends BaseWebViewFragment {
    @Override
    public void jsInit() {
    }

    @Override
    public void initParams() {
        url = NetUtilsKt.getServerBaseAddress("/H5/feedback/kefu.html");
    }

    @Override
    protected boolean onMyTouchEvent(MotionEvent event) {
        return false;
    }
}
