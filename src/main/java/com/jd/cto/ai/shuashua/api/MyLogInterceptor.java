/*
 * Writes a pair of log lines for each call through the OkHttp chain. The request line is written
 * before the call is sent. After the reply, a second line gives the status code, the elapsed time
 * and a copy of the body. If the call fails with an IOException, that failure is logged and the
 * exception is thrown again.
 */
package com.jd.cto.ai.shuashua.api;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request (method, address, form fields) and its reply (code, time, body text) through
 * the given Logger.
 */
public class MyLogInterceptor implements Interceptor {
    /**
     * The limit on how much body text is logged: 64 * 1024 = 65536 bytes, so any longer body is
     * cut off in the log.
     */
    private static final long MAX_BODY = 64 * 1024;
    private final Logger logger;

    public interface Logger {
        void log(String message);
    }

    public MyLogInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder("--> " + request.method() + " " + request.url());
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                // Form fields are joined as "name=value" pairs: the first after a space and the
                // rest after "&".
                sb.append(i == 0 ? " " : "&").append(form.name(i)).append('=').append(form.value(i));
            }
        } else if (request.body() != null) {
            // For bodies other than forms, only the content type is logged.
            sb.append(" (").append(request.body().contentType()).append(')');
        }
        logger.log(sb.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- failed " + request.url() + ": " + e);
            // The exception is thrown again so the caller still sees the failure.
            throw e;
        }
        // Nanoseconds are divided by 1,000,000 to give whole milliseconds.
        long ms = (System.nanoTime() - start) / 1000000;
        logger.log("<-- " + response.code() + " " + request.url() + " (" + ms + "ms) "
                + response.peekBody(MAX_BODY).string());
        return response;
    }
}
