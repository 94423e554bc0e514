package com.github.lzyzsd.jsbridge;

/**
 * Stand-in (stubs/android) for the JsBridge library's answer type: a {@link BridgeHandler} hands
 * its answer to the page through it. The original library is not served by any registry here.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
