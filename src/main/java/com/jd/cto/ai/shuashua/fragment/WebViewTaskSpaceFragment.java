package com.jd.cto.ai.shuashua.fragment;

import android.view.MotionEvent;

import com.jd.cto.ai.shuashua.util.ConstantUtil;
import com.jd.kotlin.utils.NetUtilsKt;

/**
 * 任务空间 tab of the main screen: the server's community page, with no JS bridge handlers.
 */
public class WebViewTaskSpaceFragment extends BaseWebViewFragment {

    @Override
    public void initParams() {
        // The full address is the server base joined with the task-centre path.
        url = NetUtilsKt.getServerBaseAddress(ConstantUtil.GET_CLIENTASKCENTER_PATH);
    }

    @Override
    public void jsInit() {
    }

    @Override
    protected boolean onMyTouchEvent(MotionEvent event) {
        // Returning false means this fragment consumes no touch event.
        return false;
    }
}
