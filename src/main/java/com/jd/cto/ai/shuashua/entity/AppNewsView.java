package com.jd.cto.ai.shuashua.entity;

/**
 * One news line of the home-page flipper.
 */
public class AppNewsView {
    /**
     * Null unless filled; the class has no setter or constructor.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
