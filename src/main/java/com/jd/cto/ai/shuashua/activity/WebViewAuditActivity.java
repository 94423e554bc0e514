/*
 * Loads the h5_url extra into the bridged web view under the title extra, and registers a
 * JavaScript bridge handler "go2AuditTaskPage" that opens WebViewAuditGoPackageActivity on the
 * user's task-package list page.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jd.cto.ai.shuashua.R;
import com.jd.kotlin.utils.NetUtilsKt;

public class WebViewAuditActivity extends BaseWebViewActivity{

    @Override
    protected void selfWebView() {
        String h5_url = getIntent().getStringExtra("h5_url");
        String title = getIntent().getStringExtra("title");
        webView.loadUrl(h5_url);
        setTopTitle(title);
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // The handler ignores data and never calls function, so the page gets no reply.
        webView.registerHandler("go2AuditTaskPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(WebViewAuditActivity.this, WebViewAuditGoPackageActivity.class);
                intent.putExtra("title", "审核任务");
                intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/getUserTaskPackageListPage") + webcommonParam);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview_common;
    }
}
