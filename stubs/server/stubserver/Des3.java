package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stub server (test code): the server side of the app's 3DES field encryption. It stands in for
 * the backend's filter that turns each {@code _ec_X} request field into {@code X}. DESede/CBC/PKCS5,
 * key and IV from src/main/assets/config.properties ({@code des3Key}, {@code des3Iv}), UTF-8 text,
 * standard Base64 without line breaks.
 */
public class Des3 {
    private final byte[] key;
    private final byte[] iv;

    public Des3(Properties cfg) {
        key = cfg.getProperty("des3Key").getBytes(StandardCharsets.UTF_8);
        iv = cfg.getProperty("des3Iv").getBytes(StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
        return c;
    }

    public String encode(String plain) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    public String decode(String encoded) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encoded.trim()));
        return new String(out, StandardCharsets.UTF_8);
    }
}
