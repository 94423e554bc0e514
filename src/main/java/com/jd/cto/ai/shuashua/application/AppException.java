package com.jd.cto.ai.shuashua.application;

import android.util.Log;

import com.jd.cto.ai.shuashua.util.LogUtil;

/**
 * The app's uncaught-exception handler: it logs the crash, then passes it on to the handler that
 * was in place before (the platform's, which ends the process), or prints it when there was none.
 */
public class AppException implements Thread.UncaughtExceptionHandler {
    /**
     * Created once, on the first call to getAppExceptionHandler; later calls return this same
     * instance.
     */
    private static AppException handler;
    private final Thread.UncaughtExceptionHandler previous;

    private AppException(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized Thread.UncaughtExceptionHandler getAppExceptionHandler() {
        if (handler == null) {
            // Captures whatever default handler is installed at the first call, so that handler
            // receives every crash after it is logged.
            handler = new AppException(Thread.getDefaultUncaughtExceptionHandler());
        }
        return handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e("AppException", "uncaught in thread " + thread.getName() + ": " + Log.getStackTraceString(ex));
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        } else {
            // With no earlier handler the trace is only printed.
            ex.printStackTrace();
        }
    }
}
