package com.jd.cto.ai.shuashua.entity;

/**
 * A label (catalog item) of a tagging task; an empty buttonImgUrl shows a text button.
 */
public class TagTaskCatalogItem {
    private String uid;
    private String itemTitle;
    private String buttonImgUrl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getButtonImgUrl() {
        return buttonImgUrl;
    }

    public void setButtonImgUrl(String buttonImgUrl) {
        this.buttonImgUrl = buttonImgUrl;
    }
}
