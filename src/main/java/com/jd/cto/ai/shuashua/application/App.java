/*
 * Sets up process-wide state when the app starts and exposes it through static getters. onCreate
 * first stores the instance and application context, installs a default uncaught-exception handler
 * and initialises SharedPreferencesUtil. It then starts crash reporting outside the dev
 * environment, registers for push, loads config and installs an OkHttp client that trusts a
 * bundled certificate chosen by the isDev config key, before UserUtil.refreshA2. The static
 * getters return null or fail until onCreate has run.
 */
package com.jd.cto.ai.shuashua.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;

import com.jd.cto.ai.shuashua.api.MyLogInterceptor;
import com.jd.cto.ai.shuashua.util.APKVersionCodeUtils;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;
import com.jd.cto.ai.shuashua.util.UserUtil;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.https.HttpsUtils;
import com.jd.kotlin.utils.NetUtilsKt;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public class App extends MultiDexApplication {
    private static int count;

    /**
     * Null until onCreate has assigned instance.
     */
    public static App getInstance() {
        return instance;
    }

    private static App instance;
    /**
     * Holds the application context, not an activity's, so keeping it in a static field does not
     * pin any activity.
     */
    private static Context mContext;

    private static Properties prop = new Properties();

    private static boolean APP_RUNNING = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so every later step in onCreate and any caller of getContext() sees a
        // non-null value.
        instance = this;
        mContext = getApplicationContext();
        // Installed before the remaining setup, so uncaught exceptions during it already go to
        // this handler.
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
        SharedPreferencesUtil.init(getApplicationContext());
        init();

        // Crash reporting is started only when not in the dev environment.
        if (!NetUtilsKt.isDevEnv()) {
            CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false);
        }
        // Registration is asynchronous and both outcomes are only logged, so a failure does not
        // stop startup.
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtil.d("Xinge:", "注册成功,设备token为:" + data);
            }

            @Override
            public void onFail(Object data, int errcode, String msg) {
                LogUtil.d("Xinge:", "注册失败,错误码为:" + errcode +
                        ",错误信息:" + msg);
            }
        });

        NetUtilsKt.loadCfgData();
        LogUtil.d("App_apiServerUrl", NetUtilsKt.getServerBaseAddress());
        try {
            InputStream[] cers = new InputStream[1];
            // Only the exact string "YES" selects the test certificate. A missing key gives null,
            // which selects the production one.
            if("YES".equals(App.getCfgKey("isDev"))){
                cers[0] = getAssets().open("testHttpsJDWg.cer");
            }else{
                cers[0] = getAssets().open("httpsjdcom.cer");
            }
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(cers, null, null);

            // Connect, read and write each time out after 180 seconds.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(180l, TimeUnit.SECONDS)
                    .readTimeout(180l, TimeUnit.SECONDS)
                    .writeTimeout(180l, TimeUnit.SECONDS)
                    .addInterceptor(new MyLogInterceptor(
                            new MyLogInterceptor.Logger() {
                                @Override
                                public void log(String message) {
                                    LogUtil.d("okHttpLog", message);
                                }
                            })
                    )
                    .followSslRedirects(true)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Hostname checking is left to the platform's default verifier.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                    .build();
            // Reached only if the certificate asset opened. On IOException the trace is printed,
            // no client is installed here, and startup still goes on to refreshA2.
            OkHttpUtils.initClient(okHttpClient);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs last, after the HTTP client setup above, whether or not that setup succeeded.
        UserUtil.refreshA2();
    }

    private void init() {
    }

    public static Context getContext() {
        return mContext;
    }

    public static Properties getProp() {
        return prop;
    }

    /**
     * Never returns null. If the lookup fails, an empty PackageInfo with default field values is
     * returned.
     */
    public static PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = getContext().getPackageManager();
            pi = pm.getPackageInfo(getContext().getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        if (pi == null) {
            pi = new PackageInfo();
        }
        return pi;
    }

    public static String getCfgKey(String key) {
        // Returns null for a key that is not in prop.
        return prop.getProperty(key);
    }

    public static int getVersionCode() {
        // Uses the stored context, so valid only after onCreate.
        return APKVersionCodeUtils.getVersionCode(mContext);
    }

    public static String getVersionName() {
        return APKVersionCodeUtils.getVerName(mContext);
    }
}
