package com.github.lzyzsd.jsbridge;

/**
 * Stand-in (stubs/android) for the JsBridge library's handler type: what a page can call by name
 * on a {@link BridgeWebView}. The original library is not served by any registry here.
 */
public interface BridgeHandler {

    /**
     * Runs on the main thread with the data the page sent; {@code function} answers the page.
     */
    void handler(String data, CallBackFunction function);
}
