/*
 * A value holder whose fields can only be read, except imageUrl, which alone has a setter and so
 * can be replaced after the object is built.
 */
package com.jd.cto.ai.shuashua.entity;

/**
 * An image waiting to be classified, with the catalog it belongs to.
 */
public class TagImageUncatalog {
    private String uid;
    private String imageUrl;
    private String relatedTagCatalogUID;
    /**
     * Boxed, so it may be null, and unboxing it unchecked throws NullPointerException.
     */
    private Integer times;
    private String catalogTitle;

    public String getUid() {
        return uid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRelatedTagCatalogUID() {
        return relatedTagCatalogUID;
    }

    public Integer getTimes() {
        return times;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }
}
