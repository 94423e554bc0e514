/*
 * Carries data about one image in a tagging task. It links the image by UID strings to a task, a
 * catalog, an uncatalogued image and a master-image entry, and also holds three Integer fields and
 * the master image URL. Each accessor reads or writes its field directly with no checks, so the
 * object is only as consistent as the code that fills it.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

public class TagImageUnrelation {
    /**
     * uid is not generated here and stays null until setUid is called.
     */
    private String uid;
    /**
     * dateCreated and lastUpdated change only through their setters, since nothing stamps them
     * automatically. The getters hand back the same Date object that was stored, so mutating it
     * changes this entity as well.
     */
    private Date dateCreated;
    private Date lastUpdated;
    private String relatedTagTaskUID;
    private String relatedTagCatalogUID;
    private String imageUrl;
    private String relatedTagImageUncatalogUID;
    /**
     * times, creadTimes and cwriteTimes have no initializer, so each reads null on a new object,
     * unlike the Integer fields in TagTask that start at 0. Code that adds to them must first deal
     * with null, or unboxing throws NullPointerException.
     */
    private Integer times;
    private Integer creadTimes;
    private Integer cwriteTimes;
    private String remark;
    /*关联批量主图关联表 */
    private String relatedTagMasterImageUnrelationUID;
    /*关联批量主图 */
    private String masterImageUrl;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getRelatedTagTaskUID() {
        return relatedTagTaskUID;
    }

    public void setRelatedTagTaskUID(String relatedTagTaskUID) {
        this.relatedTagTaskUID = relatedTagTaskUID;
    }

    public String getRelatedTagCatalogUID() {
        return relatedTagCatalogUID;
    }

    public void setRelatedTagCatalogUID(String relatedTagCatalogUID) {
        this.relatedTagCatalogUID = relatedTagCatalogUID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRelatedTagImageUncatalogUID() {
        return relatedTagImageUncatalogUID;
    }

    public void setRelatedTagImageUncatalogUID(String relatedTagImageUncatalogUID) {
        this.relatedTagImageUncatalogUID = relatedTagImageUncatalogUID;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Integer getCreadTimes() {
        return creadTimes;
    }

    public void setCreadTimes(Integer creadTimes) {
        this.creadTimes = creadTimes;
    }

    public Integer getCwriteTimes() {
        return cwriteTimes;
    }

    public void setCwriteTimes(Integer cwriteTimes) {
        this.cwriteTimes = cwriteTimes;
    }

    public String getRelatedTagMasterImageUnrelationUID() {
        return relatedTagMasterImageUnrelationUID;
    }

    public void setRelatedTagMasterImageUnrelationUID(String relatedTagMasterImageUnrelationUID) {
        this.relatedTagMasterImageUnrelationUID = relatedTagMasterImageUnrelationUID;
    }

    public String getMasterImageUrl() {
        return masterImageUrl;
    }

    public void setMasterImageUrl(String masterImageUrl) {
        this.masterImageUrl = masterImageUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
