/*
 * Describes one user's record for a master image in a tagging task. It repeats the identity,
 * status, audit, owner and task-link fields of TagImageRelationUserRecord and adds a link to a
 * master-image entry plus two image counts. Accessors are plain field reads and writes with no
 * validation, so every field starts null and callers keep the values consistent.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

/**
 * Shares many field names with TagImageRelationUserRecord but does not extend it or any common
 * type. Code handling both must go through each class's own getters.
 */
public class TagMasterImageRelationUserRecord {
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
    /*关联主图库*/
    private String relatedTagMasterImageUnrelationUID;
    /*关联图片数量*/
    private Integer imageCount;
    /*标注图片数量*/
    private Integer tagingImageCount;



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

    /**
     * Links to the master-image entry by UID string only: the class holds no reference to that
     * object and checks nothing about the value.
     */
    public String getRelatedTagMasterImageUnrelationUID() {
        return relatedTagMasterImageUnrelationUID;
    }

    public void setRelatedTagMasterImageUnrelationUID(String relatedTagMasterImageUnrelationUID) {
        this.relatedTagMasterImageUnrelationUID = relatedTagMasterImageUnrelationUID;
    }

    public String getRelatedTagImageUncatalogUID() {
        return relatedTagImageUncatalogUID;
    }

    public void setRelatedTagImageUncatalogUID(String relatedTagImageUncatalogUID) {
        this.relatedTagImageUncatalogUID = relatedTagImageUncatalogUID;
    }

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

    public String getRelatedUserUID() {
        return relatedUserUID;
    }

    public void setRelatedUserUID(String relatedUserUID) {
        this.relatedUserUID = relatedUserUID;
    }

    public Integer getCpoint() {
        return cpoint;
    }

    /**
     * Like the other Integer fields here, cpoint has no default and stays null until set.
     */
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

    /**
     * imageCount and tagingImageCount are independent Integers, and the class keeps no rule
     * between them. A caller dividing one by the other, say 3 by 10, must guard both against null,
     * which fails on unboxing, and imageCount against 0, which throws ArithmeticException in int
     * division.
     */
    public Integer getImageCount() {
        return imageCount;
    }

    public void setImageCount(Integer imageCount) {
        this.imageCount = imageCount;
    }

    public Integer getTagingImageCount() {
        return tagingImageCount;
    }

    public void setTagingImageCount(Integer tagingImageCount) {
        this.tagingImageCount = tagingImageCount;
    }

    public String getUid() {
        return uid;
    }

    /**
     * uid is assigned only by callers; nothing here generates it or checks it for uniqueness.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
