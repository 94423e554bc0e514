package com.jd.cto.ai.shuashua.entity;

/**
 * An image waiting to be classified, with the catalog it belongs to.
 */
public class TagImageUncatalog {
    private String uid;
    private String imageUrl;
    private String relatedTagCatalogUID;
    private Integer times;
    private String catalogTitle;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public void setRelatedTagCatalogUID(String relatedTagCatalogUID) {
        this.relatedTagCatalogUID = relatedTagCatalogUID;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public void setCatalogTitle(String catalogTitle) {
        this.catalogTitle = catalogTitle;
    }
}
