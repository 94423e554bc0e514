package com.jd.cto.ai.shuashua.util;

import android.util.Base64;

import com.jd.cto.ai.shuashua.application.App;
import com.jd.kotlin.utils.NetUtilsKt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/CBC/PKCS5Padding) of the _ec_* request fields and the stored credentials. Key and
 * IV are the des3Key and des3Iv settings of config.properties; the text is UTF-8 and the cipher
 * text standard Base64 on one line.
 */
public class Des3Util2 {

    private static Cipher cipher(int mode) throws Exception {
        // An empty property set means the settings are not loaded yet; load them before reading
        // the key.
        if (App.getProp().isEmpty()) {
            NetUtilsKt.loadCfgData();
        }
        // A new Cipher on every call, because Cipher objects are not thread-safe.
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // The UTF-8 IV must be 8 bytes and the key a valid DESede length, or init throws.
        cipher.init(mode,
                new SecretKeySpec(App.getCfgKey("des3Key").getBytes(StandardCharsets.UTF_8), "DESede"),
                new IvParameterSpec(App.getCfgKey("des3Iv").getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public static String encode(String plainText) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String encryptText) throws Exception {
        // Bad Base64, a wrong key or altered cipher text makes this throw.
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }
}
