package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Small working replacement (stubs/android) for the JsBridge library's BridgeWebView, which no
 * registry here serves. It defines its own page-side protocol, which the stub server's pages use:
 * <ul>
 * <li>The page calls {@code ShuashuaBridge.callHandler(name, data, callbackId)} (the object is a
 * {@link JsBridge} added under the JS name {@code ShuashuaBridge}).</li>
 * <li>The handler registered under {@code name} runs on the main thread. A name that is not
 * registered is answered with the empty string.</li>
 * <li>The answer reaches the page as
 * {@code javascript:window.bridgeCallback("callbackId","answer")}, both JSON string literals.</li>
 * </ul>
 */
public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    private static final String JS_NAME = "ShuashuaBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Pages and their links load in this view, not in a browser.
        setWebViewClient(new WebViewClient());
        // Pages reach handlers through this JavaScript interface, unlike the JsBridge library,
        // which passes messages through loaded URLs.
        addJavascriptInterface(new JsBridge(), JS_NAME);
    }

    /**
     * Registers (or replaces) the handler the page reaches under {@code handlerName}.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * The object the page calls; it is added under the JS name {@code ShuashuaBridge}.
     */
    public class JsBridge {

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            // The page calls in on a WebView thread; handlers run on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction function = new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            answerPage(callbackId, answer);
                        }
                    };
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        Log.w(TAG, "no handler registered for " + handlerName);
                        function.onCallBack("");
                    } else {
                        handler.handler(data, function);
                    }
                }
            });
        }
    }

    private void answerPage(String callbackId, String answer) {
        final String js = "javascript:window.bridgeCallback(" + JSONObject.quote(callbackId) + ","
                + JSONObject.quote(answer) + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(js);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(js);
                }
            });
        }
    }
}
