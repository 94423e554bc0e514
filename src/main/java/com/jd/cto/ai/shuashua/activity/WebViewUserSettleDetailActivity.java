/*
 * Shows the settlement detail page for one package, using the UID that the settlement list put in
 * the intent.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;

import com.jd.cto.ai.shuashua.R;
import com.jd.kotlin.utils.NetUtilsKt;

public class WebViewUserSettleDetailActivity extends BaseWebViewActivity{

    @Override
    protected int getContentView() {
        return R.layout.activity_webview_common;
    }

    @Override
    protected void selfWebView() {
        setTopTitle("结薪明细");
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        Intent intent = getIntent();
        // A missing extra gives null here, and string concatenation below then puts the text
        // "null" into the URL.
        String relatedUserTagTaskPackageUID = intent.getStringExtra("relatedUserTagTaskPackageUID");

        // The UID is added after webcommonParam as one more "&" parameter on the detail-page
        // address.
        String h5_url = NetUtilsKt.getServerBaseAddress("/userTagTaskPackageSettleApp/getUserTagTaskPackageSettleDetailPage") + webcommonParam + "&relatedUserTagTaskPackageUID=" + relatedUserTagTaskPackageUID;
        webView.loadUrl(h5_url);
    }
}
