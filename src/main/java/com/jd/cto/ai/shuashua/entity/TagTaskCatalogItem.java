package com.jd.cto.ai.shuashua.entity;

/**
 * A label (catalog item) of a tagging task; an empty buttonImgUrl shows a text button.
 */
public class TagTaskCatalogItem {
    private String uid;
    private String itemTitle;
    /**
     * Check for empty as well as null before loading it as an image.
     */
    private String buttonImgUrl;

    public String getUid() {
        return uid;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getButtonImgUrl() {
        return buttonImgUrl;
    }
}
