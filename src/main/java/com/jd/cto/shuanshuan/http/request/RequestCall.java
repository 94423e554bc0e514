/*
 * Wraps one prepared OkHttp request. execute sends it with the client that OkHttpUtils holds at
 * that moment, so initClient must have run first for App's client to be used. Both OkHttp
 * callbacks run on a background thread, and every result is posted through runOnMain before the
 * StringCallback sees it.
 */
package com.jd.cto.shuanshuan.http.request;

import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute() sends it in the background and hands the outcome to the callback on
 * the main thread: the body text of a 2xx reply to onResponse; a failure, or any other reply
 * code, to onError.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        final OkHttpUtils http = OkHttpUtils.getInstance();
        http.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(http, callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Example: a 404 reaches onError as an IOException whose message ends in
                        // 404, and the body is not read.
                        error(http, callback, call, new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    // The body is read here, off the main thread, because the finally below closes
                    // the response before the posted Runnable runs.
                    final String body = response.body().string();
                    http.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, 0);
                        }
                    });
                } catch (IOException e) {
                    error(http, callback, call, e);
                } finally {
                    // Also runs on the early return above, so every response is closed exactly
                    // once.
                    response.close();
                }
            }
        });
    }

    private static void error(OkHttpUtils http, final StringCallback callback, final Call call, final Exception e) {
        http.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
