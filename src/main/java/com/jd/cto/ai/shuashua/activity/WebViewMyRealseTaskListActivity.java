/*
 * Shows the user's released-task list as an H5 page from the "h5_url" and "title" extras, with
 * keyboard assistance and a back arrow that closes it. The page's go2InputInfo call opens
 * WgCaptureActivity with the session token, device id, OS type and app version, keeping this list
 * underneath.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.util.AndroidSoftKeyBoardUtil;

public class WebViewMyRealseTaskListActivity extends BaseWebViewActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view_my_realse_task_list;
    }

    @Override
    protected void selfWebView() {
        // Hooks this activity into AndroidSoftKeyBoardUtil before the page is loaded.
        AndroidSoftKeyBoardUtil.assistActivity(this);
        final String url = getIntent().getStringExtra("h5_url");
        String title = getIntent().getStringExtra("title");

        webView.loadUrl(url);
        setTopTitle(title);
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Ignores data and never answers the page; each call starts a new WgCaptureActivity.
        webView.registerHandler("go2InputInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent i = new Intent(WebViewMyRealseTaskListActivity.this, WgCaptureActivity.class);
                i.putExtra("appst", token);
                i.putExtra("deviceNo", deviceid);
                i.putExtra("osType", App.getCfgKey("OS_Type"));
                i.putExtra("appversion", App.getVersionName());
                startActivity(i);
            }
        });
    }
}
