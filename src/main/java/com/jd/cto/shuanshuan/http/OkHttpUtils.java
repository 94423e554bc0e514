package com.jd.cto.shuanshuan.http;

import android.os.Handler;
import android.os.Looper;

import com.jd.cto.shuanshuan.http.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * The app's HTTP entry: App hands in its configured OkHttpClient once, and every request starts
 * with post(). Replies reach the callbacks on the main thread.
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient okHttpClient;
    /**
     * Bound to the main looper, so runOnMain can be called from OkHttp's threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * Replaces any instance held before, even a default one getInstance made, so a request started
     * before this call uses the default client.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        instance = new OkHttpUtils(okHttpClient);
        return instance;
    }

    /** The instance set by initClient, or one with a default client when App set none. */
    public static OkHttpUtils getInstance() {
        // Double-checked with the volatile field, so another thread never sees a half-built
        // instance.
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(new OkHttpClient());
                }
            }
        }
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Runs r on the main thread. */
    public void runOnMain(Runnable r) {
        mainHandler.post(r);
    }
}
