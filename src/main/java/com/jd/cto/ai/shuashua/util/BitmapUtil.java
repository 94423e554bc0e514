/*
 * Two separate helpers: circleimage wraps a bitmap in a circular drawable using the application
 * context's resources, and getHttpBitmap opens an HTTP connection, decodes the response body, and
 * disconnects in finally whenever a connection was opened.
 */
package com.jd.cto.ai.shuashua.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.jd.cto.ai.shuashua.application.App;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers: a round avatar, and a blocking download (call it off the main thread).
 */
public class BitmapUtil {

    public static Drawable circleimage(Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(App.getContext().getResources(), bitmap);
        drawable.setCircular(true);
        return drawable;
    }

    /** The picture at url, or null when it cannot be loaded. */
    public static Bitmap getHttpBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // With both timeouts at 15 s, a dead server can block the calling thread about 15 s to
            // connect plus up to 15 s per stalled read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
