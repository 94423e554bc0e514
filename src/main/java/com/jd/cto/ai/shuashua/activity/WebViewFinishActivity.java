/*
 * Shows an H5 page from the "h5_url" and "title" extras that acts as an end screen. The page
 * closes itself through either bridge call, startTask or finishPostTask, or through the back
 * arrow. Both bridge calls log their payload and neither answers the page.
 */
package com.jd.cto.ai.shuashua.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.util.LogUtil;

public class WebViewFinishActivity extends BaseWebViewActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_webview_common;
    }

    @Override
    protected void selfWebView() {
        final String url = getIntent().getStringExtra("h5_url");
        String title = getIntent().getStringExtra("title");

        webView.loadUrl(url);
        // Logs the payload and closes the page; the payload is otherwise ignored.
        webView.registerHandler("startTask", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("WebViewFinishActivity", data);
                finish();
            }
        });
        // Has the same effect as startTask under a second name the page may call.
        webView.registerHandler("finishPostTask", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("WebViewFinishActivity", data);
                finish();
            }
        });
        setTopTitle(title);
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
}
