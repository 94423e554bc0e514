package com.jd.cto.ai.shuashua.entity;

import java.io.Serializable;

/**
 * A picture picked in ImageSelectorActivity, by its file path; the list of them is its
 * "select_result".
 */
public class Image implements Serializable {
    private String path;

    /**
     * The path is kept as given; null or empty is not rejected.
     */
    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
