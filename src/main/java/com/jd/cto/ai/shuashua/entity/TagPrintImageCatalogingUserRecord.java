/*
 * Records one user's print-cataloging entry for an image. It holds the source image URL, a print
 * image URL, a description, a position-and-size string and a print batch string, plus owner and
 * task-link fields shared with the other record beans. Each getter returns its field unchanged and
 * each setter overwrites it without parsing, so every value keeps whatever text format its
 * producer chose. Unlike the other record beans, it has no remark field.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

/**
 * No constructor is declared, so a record is built empty and filled through setters. All fields,
 * cpoint included, start null.
 */
public class TagPrintImageCatalogingUserRecord {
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
    /*用户id*/
    private String relatedUserId;
    /*图片地址*/
    private String imageUrl;
    /*打印图片地址 */
    private String printImgeUrl;
    /*打印图片描述 */
    private String tagPrintImgDesc;
    /*打印图片坐标和宽高*/
    private String tagPrintImgXYWH;
    /*打印批次*/
    private String tagPrintSession;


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
    /*关联打印任务目录行*/
    private String relatedTagTaskCatalogItemUID;
    /*任务目录行标题*/
    private String itemTitle;



    public Date getDateCreated() {
        return dateCreated;
    }

    /**
     * The Date passed in is stored as is rather than copied, so later changes the caller makes to
     * that Date object also change this record.
     */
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

    /**
     * relatedUserId and relatedUserUID are two independent String fields. Setting one never
     * updates the other, so callers that need both must set both.
     */
    public String getRelatedUserId() {
        return relatedUserId;
    }

    public void setRelatedUserId(String relatedUserId) {
        this.relatedUserId = relatedUserId;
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

    public String getRelatedTagImageUncatalogUID() {
        return relatedTagImageUncatalogUID;
    }

    public void setRelatedTagImageUncatalogUID(String relatedTagImageUncatalogUID) {
        this.relatedTagImageUncatalogUID = relatedTagImageUncatalogUID;
    }

    public String getRelatedUserTagTaskPackageUID() {
        return relatedUserTagTaskPackageUID;
    }

    public void setRelatedUserTagTaskPackageUID(String relatedUserTagTaskPackageUID) {
        this.relatedUserTagTaskPackageUID = relatedUserTagTaskPackageUID;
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

    public String getPrintImgeUrl() {
        return printImgeUrl;
    }

    public void setPrintImgeUrl(String printImgeUrl) {
        this.printImgeUrl = printImgeUrl;
    }

    public String getTagPrintImgDesc() {
        return tagPrintImgDesc;
    }

    public void setTagPrintImgDesc(String tagPrintImgDesc) {
        this.tagPrintImgDesc = tagPrintImgDesc;
    }

    /**
     * The position and size are held as one unparsed String that this class never splits into
     * numbers. Its layout is defined only by the code that writes and reads it.
     */
    public String getTagPrintImgXYWH() {
        return tagPrintImgXYWH;
    }

    public void setTagPrintImgXYWH(String tagPrintImgXYWH) {
        this.tagPrintImgXYWH = tagPrintImgXYWH;
    }

    /**
     * tagPrintSession is kept as free text with no format check. Entries count as the same batch
     * only if callers store identical strings.
     */
    public String getTagPrintSession() {
        return tagPrintSession;
    }

    public void setTagPrintSession(String tagPrintSession) {
        this.tagPrintSession = tagPrintSession;
    }

    public String getUid() {
        return uid;
    }

    /**
     * uid is neither generated nor checked here, so it stays null until a caller assigns it.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
