package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Plain stand-in (stubs/android) for the Tencent XG push SDK's XGPushManager. The push service
 * does not exist here, so every call only logs, and a registration with a callback is answered
 * the way an unreachable service is answered: {@code onFail} on the main thread.
 */
public class XGPushManager {

    private static final String TAG = "XGPushManager";
    private static final int ERROR_SERVICE_UNREACHABLE = -1;

    /**
     * The SDK passes onSuccess a device token; here onFail always comes.
     */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        Log.i(TAG, "registerPush: no push service here");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, ERROR_SERVICE_UNREACHABLE, "推送服务不可达");
            }
        });
    }

    public static void registerPush(Context context, String account) {
        Log.i(TAG, "registerPush for account " + account + ": no push service here");
    }

    public static void unregisterPush(Context context) {
        Log.i(TAG, "unregisterPush: no push service here");
    }
}
