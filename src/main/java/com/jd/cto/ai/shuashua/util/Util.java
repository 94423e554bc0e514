package com.jd.cto.ai.shuashua.util;

import java.util.Random;

/**
 * Small string helpers.
 */
public class Util {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /** True for null, "" and blank text. */
    public static boolean isEmpty(String str) {
        // trim() drops every char up to ' ', so text of only spaces, tabs or newlines counts as
        // empty.
        return str == null || str.trim().length() == 0;
    }

    /** A random string of letters and digits. */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each char is one of the 62 in CHARS; a length of 0 or less gives "".
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Asks the image store for a copy scaled to width x height: a ".../jfs/..." address gets the
     * size in front of "jfs/" ("s200x300_jfs/..."). Other addresses are returned as they are.
     */
    public static String getJFSImage(String url, int width, int height) {
        if (url == null || !url.contains("/jfs/")) {
            return url;
        }
        // Only the first "/jfs/" changes: ".../jfs/t1/a.jpg" with 200 and 300 becomes
        // ".../s200x300_jfs/t1/a.jpg".
        return url.replaceFirst("/jfs/", "/s" + width + "x" + height + "_jfs/");
    }
}
