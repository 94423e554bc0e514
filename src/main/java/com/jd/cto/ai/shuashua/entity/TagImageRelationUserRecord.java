/*
 * Holds one user's record for an image inside a tagging task as a mutable bean with a private
 * field plus a public getter and setter for each value. Every getter returns its field as stored
 * and every setter assigns its argument directly, with no validation, conversion or defaulting. As
 * a result, all fields start null and can be set back to null. The link fields are plain UID
 * strings: nothing here checks that they point at anything, and setting one leaves every other
 * field unchanged.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

/**
 * No constructor is declared, so only the implicit no-argument one exists. equals and hashCode are
 * inherited from Object, so two records carrying the same uid are still unequal and land in
 * different hash buckets.
 */
public class TagImageRelationUserRecord {
    /*唯一标识*/
    private String uid;
    /*状态(v/x0/x1/available/unavailable)*/
    private String status;
    /*是否被审核?0是/1否*/
    private String isAudit;
    /*创建时间*/
    private Date dateCreated;
    /*最后更新时间*/
    private Date lastUpdated;
    /*所有者?*/
    private String relatedUserUID;
    /*图片地址*/
    private String imageUrl;
    /*预留字段*/
    private String remark;

    /************************************************************************/
    /*提交正确获得的c点?*/
    private Integer cpoint;
    /*关联标注任务 UID*/
    private String relatedTagTaskUID;
    /*关联标注任务包 UID*/
    private String relatedTagCatalogUID;
    /*关联附表  */
    private String relatedUserTagTaskPackageUID;
    /*关联图片 */
    private String relatedTagImageUncatalogUID;
    /*关联图片关系性*/
    private String relatedTagImageUnrelationUID;
    /*关联打印任务目录行*/
    private String relatedTagTaskCatalogItemUID;
    /*关联批量主图 */
    private String relatedTagMasterImageRelationUserRecordUID;
    /*关联批量主图地址 */
    private String masterImageUrl;
    /*任务目录行标题*/
    private String itemTitle;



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

    public String getMasterImageUrl() {
        return masterImageUrl;
    }

    /**
     * masterImageUrl is a separate String field with no tie to
     * relatedTagMasterImageRelationUserRecordUID. The two can drift apart unless callers set both
     * together.
     */
    public void setMasterImageUrl(String masterImageUrl) {
        this.masterImageUrl = masterImageUrl;
    }

    public String getRelatedTagMasterImageRelationUserRecordUID() {
        return relatedTagMasterImageRelationUserRecordUID;
    }

    public void setRelatedTagMasterImageRelationUserRecordUID(String relatedTagMasterImageRelationUserRecordUID) {
        this.relatedTagMasterImageRelationUserRecordUID = relatedTagMasterImageRelationUserRecordUID;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any string is accepted here, and the values listed on the field are not enforced. Code
     * comparing status must therefore handle null and unexpected text.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsAudit() {
        return isAudit;
    }

    /**
     * isAudit is text rather than a boolean, so callers must compare the string themselves, and a
     * null value matches neither listed code.
     */
    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public String getRelatedUserUID() {
        return relatedUserUID;
    }

    public void setRelatedUserUID(String relatedUserUID) {
        this.relatedUserUID = relatedUserUID;
    }

    /**
     * cpoint is a boxed Integer with no default, so it reads null on a fresh record. Unboxing it
     * into an int, for example in cpoint + 1, throws NullPointerException until a value has been
     * set.
     */
    public Integer getCpoint() {
        return cpoint;
    }

    public void setCpoint(Integer cpoint) {
        this.cpoint = cpoint;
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

    public String getRelatedUserTagTaskPackageUID() {
        return relatedUserTagTaskPackageUID;
    }

    public void setRelatedUserTagTaskPackageUID(String relatedUserTagTaskPackageUID) {
        this.relatedUserTagTaskPackageUID = relatedUserTagTaskPackageUID;
    }

    public String getRelatedTagImageUnrelationUID() {
        return relatedTagImageUnrelationUID;
    }

    public void setRelatedTagImageUnrelationUID(String relatedTagImageUnrelationUID) {
        this.relatedTagImageUnrelationUID = relatedTagImageUnrelationUID;
    }

    public String getRelatedTagTaskCatalogItemUID() {
        return relatedTagTaskCatalogItemUID;
    }

    public void setRelatedTagTaskCatalogItemUID(String relatedTagTaskCatalogItemUID) {
        this.relatedTagTaskCatalogItemUID = relatedTagTaskCatalogItemUID;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The uid is never generated here, so whoever creates the record must assign it, and nothing
     * stops two records from carrying the same value.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
