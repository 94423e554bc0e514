/*
 * Serializable bean describing one image file within an image collection. It links the file to a
 * user, task, catalog, collection, collection item, collection user record and task package, and
 * stores the image URL and a file MD5 string. rectNO, status and isAudit start at 0, "3" and "0",
 * the same starting values as the collection user record, so a fresh file record matches a fresh
 * user record before any setter runs. All other fields start null.
 */
package com.jd.cto.ai.shuashua.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Suppressing the serial warning leaves no serialVersionUID, so the JVM computes one from the
 * class shape. Adding, removing or retyping a member changes it, and old serialized copies then
 * fail with InvalidClassException.
 */
@SuppressWarnings("serial")
public class TagImageCollectionFileUserRecord implements Serializable {

    private String  remark;
    private Date    dateCreated;
    private Date    lastUpdated;
    private String  relatedUserUID;
    private String  relatedTagTaskUID;
    private String  relatedTagTaskCatalogUID;
    private String  relatedTagImageCollectionUID;
    private String  relatedTagImageCollectionItemUID;
    private String  relatedTagImageCollectionUserRecordUID;
    private String  relatedUserTagTaskPackageUID;
    private String  imageUrl;
    /**
     * Field initializers run at construction, so each new instance gets these defaults. A setter
     * can still replace them with null, after which getRectNO returns null and unboxing it throws.
     */
    private Integer rectNO = 0;
    private String  status = "3";
    private String  isAudit = "0";
    /**
     * fileMd5 is stored as given, with no length or format check, so comparisons depend on the
     * caller's own normalization.
     */
    private String  fileMd5;
    private String  uid;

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

    public String getRelatedUserUID() {
        return relatedUserUID;
    }

    public void setRelatedUserUID(String relatedUserUID) {
        this.relatedUserUID = relatedUserUID;
    }

    public String getRelatedTagTaskUID() {
        return relatedTagTaskUID;
    }

    public void setRelatedTagTaskUID(String relatedTagTaskUID) {
        this.relatedTagTaskUID = relatedTagTaskUID;
    }

    public String getRelatedTagTaskCatalogUID() {
        return relatedTagTaskCatalogUID;
    }

    public void setRelatedTagTaskCatalogUID(String relatedTagTaskCatalogUID) {
        this.relatedTagTaskCatalogUID = relatedTagTaskCatalogUID;
    }

    public String getRelatedTagImageCollectionUID() {
        return relatedTagImageCollectionUID;
    }

    public void setRelatedTagImageCollectionUID(String relatedTagImageCollectionUID) {
        this.relatedTagImageCollectionUID = relatedTagImageCollectionUID;
    }

    public String getRelatedTagImageCollectionItemUID() {
        return relatedTagImageCollectionItemUID;
    }

    public void setRelatedTagImageCollectionItemUID(String relatedTagImageCollectionItemUID) {
        this.relatedTagImageCollectionItemUID = relatedTagImageCollectionItemUID;
    }

    public String getRelatedTagImageCollectionUserRecordUID() {
        return relatedTagImageCollectionUserRecordUID;
    }

    public void setRelatedTagImageCollectionUserRecordUID(String relatedTagImageCollectionUserRecordUID) {
        this.relatedTagImageCollectionUserRecordUID = relatedTagImageCollectionUserRecordUID;
    }

    public String getRelatedUserTagTaskPackageUID() {
        return relatedUserTagTaskPackageUID;
    }

    public void setRelatedUserTagTaskPackageUID(String relatedUserTagTaskPackageUID) {
        this.relatedUserTagTaskPackageUID = relatedUserTagTaskPackageUID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getRectNO() {
        return rectNO;
    }

    public void setRectNO(Integer rectNO) {
        this.rectNO = rectNO;
    }

    /**
     * status and isAudit are Strings, so tests against the defaults "3" or "0" must use equals,
     * not ==.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
