/*
 * Shows the pay-settlement list as a web page and lets that page open the detail screen for one
 * package through a JS bridge. selfWebView sets the title and back button, then loads the list URL
 * and registers the bridge handler. When the page calls getUserTaskPackageDetailPage, the handler
 * reads the package UID from the JSON it receives. It passes that UID to
 * WebViewUserSettleDetailActivity as the extra "relatedUserTagTaskPackageUID".
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.kotlin.utils.NetUtilsKt;

import org.json.JSONObject;

public class WebViewUserSettleActivity extends BaseWebViewActivity{

    @Override
    protected int getContentView() {
        return R.layout.activity_webview_common;
    }

    @Override
    protected void selfWebView() {
        setTopTitle("结薪台");
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // The inherited webcommonParam is appended to the server address built for the settle-list
        // path.
        String h5_url = NetUtilsKt.getServerBaseAddress("/userTagTaskPackageSettleApp/getUserTagTaskPackageSettleListPage") + webcommonParam;
        webView.loadUrl(h5_url);

        // The handler name must match what the page calls; the page gets the reply "success"
        // through function only after the detail screen has been started.
        webView.registerHandler("getUserTaskPackageDetailPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("UserSettleActivity", data);
                try {
                    JSONObject json = new JSONObject(data);
                    // A missing key makes get throw, so the catch below runs and neither the new
                    // screen nor the callback happens; toString also turns a numeric UID into
                    // text.
                    String relatedUserTagTaskPackageUID = json.get("relatedUserTagTaskPackageUID").toString();
                    Intent intent = new Intent(getApplication(), WebViewUserSettleDetailActivity.class);
                    intent.putExtra("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID);
                    startActivity(intent);
                    function.onCallBack("success");
                } catch (Exception e) {
                    // Bad JSON or a missing UID is only logged, and the page receives no callback.
                    e.printStackTrace();
                }
            }
        });
    }
}
