/*
 * One private preferences file sits behind a singleton that init replaces each time it runs, and
 * getInstance returns null until then. Writes use apply, so they return at once and reach disk in
 * the background.
 */
package com.jd.cto.ai.shuashua.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. App calls init(Context) first; getData/saveData pick the
 * typed getter or setter from the value's class (String, Boolean).
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "shuashua";
    private static SharedPreferencesUtil instance;
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPreferencesUtil(context);
    }

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    public Object getData(String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        }
        // Any non-Boolean default is cast to String, so an Integer default throws
        // ClassCastException, while a null default is allowed.
        return sp.getString(key, (String) defValue);
    }

    public void saveData(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Each non-Boolean value is stored as its toString text, so saving Integer 5 reads
            // back as "5". Storing null acts as a removal.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public void removeData(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Longs share the file with the other entries, and reading a key that saveData stored as a
     * String this way throws ClassCastException.
     */
    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
