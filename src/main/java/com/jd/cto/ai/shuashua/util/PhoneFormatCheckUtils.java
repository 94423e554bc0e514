package com.jd.cto.ai.shuashua.util;

/**
 * Checks mainland China mobile numbers: 11 digits starting with 13 to 19.
 */
public class PhoneFormatCheckUtils {

    public static boolean isPhoneLegal(String str) {
        // Matches the whole string: 13812345678 passes; a +86 prefix, spaces or a 12th digit fail.
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }
}
