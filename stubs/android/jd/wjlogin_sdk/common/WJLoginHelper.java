package jd.wjlogin_sdk.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/**
 * Plain stand-in (stubs/android) for the JD sign-in SDK's WJLoginHelper and for the JD app, neither
 * of which can be had. It lets "log in with JD" run through LoginActivity's own code against the
 * stub server.
 * <p>
 * The JD account is the {@code jdPin} setting of the app's {@code assets/config.properties}; the
 * JD app counts as installed when that setting is there.
 * <ul>
 * <li>{@link #openJDApp} plays the JD app, signed in as that account: it sends the broadcast
 * {@code com.jd.wjloginclient.jdloginreceiver} to this app with the extra {@code thirdToken}.</li>
 * <li>{@link #loginWithToken} accepts such a token; then {@link #getA2()} and
 * {@link #getUserAccount()} give the A2 key and the account. They live in this instance only,
 * so the app keeps one instance (UserUtil.getWJLoginHelper()).</li>
 * </ul>
 * Formats (the stub server's {@code /authApp/loginWithJDPin} reads the A2 it gets as {@code wsKey}):
 * <pre>
 *   thirdToken = "TT-" + Des3(jdPin)
 *   A2         = "A2-" + Des3(jdPin)
 * </pre>
 * Des3 is the app's: DESede/CBC/PKCS5Padding, key = {@code des3Key} (UTF-8), IV = {@code des3Iv},
 * UTF-8 text, standard Base64 without line breaks, with the key and IV of the same settings file.
 * So the server strips "A2-", decrypts the rest and has the JD account (jdPin).
 */
public class WJLoginHelper {

    private static final String TAG = "WJLoginHelper";
    private static final String JD_LOGIN_ACTION = "com.jd.wjloginclient.jdloginreceiver";
    private static final String TOKEN_PREFIX = "TT-";
    private static final String A2_PREFIX = "A2-";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String a2;
    private String userAccount;

    public WJLoginHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The stand-in has a single environment, the stub server; the mode is only logged. */
    public void setDevelop(int develop) {
        Log.i(TAG, "setDevelop " + develop);
    }

    public boolean isJDAppInstalled() {
        try {
            String jdPin = settings().getProperty("jdPin");
            return jdPin != null && !jdPin.isEmpty();
        } catch (Exception e) {
            Log.w(TAG, "settings unreadable", e);
            return false;
        }
    }

    public boolean isJDAppSupportAPI() {
        return isJDAppInstalled();
    }

    /**
     * Plays the JD app: the user confirms there, then the app gets the token broadcast.
     */
    public void openJDApp(final Context context, String url, final OnCommonCallback callback) {
        Log.i(TAG, "openJDApp " + url);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String token;
                try {
                    Properties settings = settings();
                    token = TOKEN_PREFIX + des3(Cipher.ENCRYPT_MODE, settings, settings.getProperty("jdPin"));
                } catch (Exception e) {
                    callback.onError(new ErrorResult(-1, e.toString()));
                    return;
                }
                callback.onSuccess();
                Intent intent = new Intent(JD_LOGIN_ACTION);
                intent.setPackage(context.getPackageName());
                intent.putExtra("thirdToken", token);
                context.sendBroadcast(intent);
            }
        });
    }

    /**
     * Exchanges a token from the JD app for the A2 key of its account, as JD's sign-in service
     * would.
     */
    public void loginWithToken(final String thirdToken, final OnCommonCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Properties settings;
                try {
                    settings = settings();
                } catch (Exception e) {
                    callback.onError(new ErrorResult(-1, e.toString()));
                    return;
                }
                String jdPin = null;
                if (thirdToken != null && thirdToken.startsWith(TOKEN_PREFIX)) {
                    try {
                        jdPin = des3(Cipher.DECRYPT_MODE, settings, thirdToken.substring(TOKEN_PREFIX.length()));
                    } catch (Exception e) {
                        Log.w(TAG, "token not from the JD app", e);
                    }
                }
                if (jdPin == null) {
                    callback.onFail(new FailResult("授权失败，令牌无效"));
                    return;
                }
                // The token and the A2 carry the same Des3 text of the account.
                a2 = A2_PREFIX + thirdToken.substring(TOKEN_PREFIX.length());
                userAccount = jdPin;
                callback.onSuccess();
            }
        });
    }

    /** The A2 key of the signed-in account, or null before {@link #loginWithToken} succeeded. */
    public String getA2() {
        return a2;
    }

    /** The signed-in JD account (jdPin), or null before {@link #loginWithToken} succeeded. */
    public String getUserAccount() {
        return userAccount;
    }

    private Properties settings() throws Exception {
        Properties settings = new Properties();
        InputStream in = context.getAssets().open("config.properties");
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        return settings;
    }

    private static String des3(int mode, Properties settings, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode,
                new SecretKeySpec(settings.getProperty("des3Key").getBytes(StandardCharsets.UTF_8), "DESede"),
                new IvParameterSpec(settings.getProperty("des3Iv").getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
