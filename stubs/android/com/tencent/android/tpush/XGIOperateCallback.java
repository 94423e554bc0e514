package com.tencent.android.tpush;

/**
 * Stand-in (stubs/android) for the Tencent XG push SDK's operation callback, which no registry
 * here serves: the push service's answer to a registration.
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
