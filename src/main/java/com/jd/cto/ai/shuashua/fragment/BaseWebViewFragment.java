/*
 * Shared web-page fragment: it builds one BridgeWebView with JavaScript enabled, shows load
 * progress in a ProgressBar, and loads the subclass's url with the session query string from
 * BaseFragment. Subclasses set url in initParams, which runs before loading, and set up bridge
 * handlers in jsInit, which runs after loadUrl.
 */
package com.jd.cto.ai.shuashua.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.kotlin.utils.NetUtilsKt;

/**
 * Desc: 父类作用主要是初始化一些webview必须的数据
 */
public abstract class BaseWebViewFragment extends BaseFragment{
    BridgeWebView webView;
    ProgressBar progressBar;
    private View view;
    String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first so that webcommonParam holds the current token before the address is
        // built.
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built once and cached; later calls return the same WebView without reloading
        // the page.
        if(view == null){
            initParams();
            view = inflater.inflate(R.layout.activity_webview_common, container,false);
            webView = view.findViewById(R.id.bridgewebview);
            progressBar = view.findViewById(R.id.web_progress);

            WebSettings settings = webView.getSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets an HTTPS page load some HTTP content.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(false);
            settings.setSavePassword(false);
            // 4.4 以上平台webview 打开网页调试
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NetUtilsKt.isDevEnv()) {
                BridgeWebView.setWebContentsDebuggingEnabled(true);
            }
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the bar is hidden; any lower value shows it with that percentage.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            });
            LogUtil.e("url:"+url+webcommonParam);
            // The parameters begin with '?', so url is expected to carry no query of its own; e.g.
            // .../kefu.html becomes .../kefu.html?appst=...&osType=...&appversion=....
            webView.loadUrl(url+webcommonParam);
            jsInit();
        }
        return view;
    }

    //网页初始化时跟js交互的地方，此方法为必须实现的
    public abstract void jsInit();
    //初始化fragment需要的各种数据
    public abstract void initParams();

}
