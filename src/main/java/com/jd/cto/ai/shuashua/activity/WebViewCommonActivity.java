/*
 * Generic H5 page: it loads the "h5_url" extra under the "title" extra, lets the page open another
 * instance of itself on a new url and title through openNativePage, and closes itself on
 * finishPresentPage or the back arrow.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.util.AndroidSoftKeyBoardUtil;

import org.json.JSONObject;

public class WebViewCommonActivity extends BaseWebViewActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_webview_common;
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
        // data must be a JSON object with "url" and "title". Each call stacks a new
        // WebViewCommonActivity, and a missing key is caught so nothing opens; the page gets no
        // answer either way.
        webView.registerHandler("openNativePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.get("url").toString();
                    String title = jsonObject.get("title").toString();
                    Intent intent = new Intent(WebViewCommonActivity.this, WebViewCommonActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("h5_url", url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Closes only this instance, leaving any earlier pages on the stack.
        webView.registerHandler("finishPresentPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
    }
}
