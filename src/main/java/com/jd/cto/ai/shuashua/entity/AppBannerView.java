package com.jd.cto.ai.shuashua.entity;

/**
 * Home-page banner: its image and the Android target it opens ("x:/path" or "x:/path#params:query").
 */
public class AppBannerView {
    private String imageurl;
    /**
     * Null unless filled; the class has no setter or constructor.
     */
    private String androidParams;

    public String getImageurl() {
        return imageurl;
    }

    public String getAndroidParams() {
        return androidParams;
    }
}
