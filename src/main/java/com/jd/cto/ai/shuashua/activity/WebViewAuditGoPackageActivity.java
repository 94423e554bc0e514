/*
 * Shows the user's task-package list in the bridged web view. selfWebView only stores the h5_url
 * and title extras and sets the top bar; onResume loads the URL and registers two bridge handlers,
 * so the page reloads each time the activity returns to the foreground.
 * "getUserTaskPackageDetailPage" opens WebViewAuditDetailActivity for the package id sent by the
 * page, and "go2AuditTaskPackagePage" opens AuditPackageActivity.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jd.cto.ai.shuashua.R;
import com.jd.kotlin.utils.NetUtilsKt;

public class WebViewAuditGoPackageActivity extends BaseWebViewActivity {
    /**
     * Set in selfWebView; onResume reads url to load the page.
     */
    String url, title;

    @Override
    protected int getContentView() {
        return R.layout.activity_webview_common;
    }

    @Override
    protected void selfWebView() {
        url = getIntent().getStringExtra("h5_url");
        title = getIntent().getStringExtra("title");
        setTopTitle(title);
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in selfWebView fetches the list again each time the user comes
        // back from a detail screen.
        webView.loadUrl(url);

        //任务审核包页面
        webView.registerHandler("getUserTaskPackageDetailPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //data中是页面对应的taskpackageuid
                Intent intent = new Intent(getApplication(), WebViewAuditDetailActivity.class);
                intent.putExtra("title", "审核任务");
                // The package id is appended as a taskPackageUID query parameter, e.g. data "abc"
                // gives the path, then webcommonParam, then "&taskPackageUID=abc"; it is also
                // passed as an extra for the detail screen's requests.
                intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/getUserTaskPackageDetailPage") + webcommonParam + "&taskPackageUID=" + data);
                intent.putExtra("taskFlag", 1);
                intent.putExtra("taskPackageUID",data);
                startActivity(intent);
            }
        });

        webView.registerHandler("go2AuditTaskPackagePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //切换到审核Activity
                Intent intent = new Intent(getApplication(), AuditPackageActivity.class);
                startActivity(intent);
            }
        });

    }
}
