/*
 * Sets up the bound BridgeWebView once in init and ties its load progress to the progress bar,
 * then hands over to the subclass through selfWebView, so the subclass gets a ready WebView to
 * load its page into.
 */
package com.jd.cto.ai.shuashua.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jd.cto.ai.shuashua.R;
import com.jd.kotlin.utils.NetUtilsKt;

/**
 * Desc: 父类作用主要是初始化一些webview必须的数据
 * Every layout of a subclass holds the BridgeWebView bridgewebview and the progress bar
 * web_progress; the subclass loads its page and registers its handlers in selfWebView().
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    @BindView(R.id.bridgewebview)
    BridgeWebView webView;
    @BindView(R.id.web_progress)
    ProgressBar progressBar;

    @Override
    protected void init(Bundle savedInstanceState) {
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content compatibility mode lets a secure page load some insecure subresources;
            // the setting exists only from Lollipop on, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        // 4.4 以上平台webview 打开网页调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NetUtilsKt.isDevEnv()) {
            // The call is static, so it turns on debugging for every WebView of the process, and
            // only in the development environment.
            BridgeWebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. At 100 the bar is hidden; any lower value, as when
                // a new page starts, shows the bar again at that value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // Called last, after the settings and the chrome client are in place.
        selfWebView();
    }

    //设置标题、加载网页、注册与js交互的方法，此方法为必须实现的
    protected abstract void selfWebView();
}
