package com.jd.cto.ai.shuashua.entity;

import java.io.Serializable;

/**
 * A picture picked in ImageSelectorActivity (file path, display name, date taken); the list of
 * them is its "select_result".
 */
public class Image implements Serializable {
    private String path;
    private String name;
    private long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }
}
