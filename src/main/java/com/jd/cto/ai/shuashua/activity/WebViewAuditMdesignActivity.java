/*
 * Plain web screen: loads the h5_url extra in the base web view, shows the title extra in the top
 * bar, and closes on the back button, with no bridge handlers registered.
 */
package com.jd.cto.ai.shuashua.activity;

import com.jd.cto.ai.shuashua.R;

public class WebViewAuditMdesignActivity extends BaseWebViewActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_webview_common;
    }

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
    }
}
