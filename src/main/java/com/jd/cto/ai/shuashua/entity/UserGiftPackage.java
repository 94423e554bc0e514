/*
 * Mutable record of one gift package granted to a user. It copies the package's type, name, reward
 * amount and image reference alongside the package UID, and adds expiry data and a claim status.
 * The fields carry no access modifier, so classes in the same package can read and write them
 * directly without going through the setters. There are no defaults or checks, so every value
 * starts null.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

/**
 * 用户获得的礼包
 */
public class UserGiftPackage {

    /**
     * Package-private like every field below; same-package code may assign it directly, bypassing
     * the setter.
     */
    String uid;

    /** 创建时间 */
    Date dateCreated;

    /** 备注 */
    String remark;

    /** 修改时间 */
    Date lastUpdated;

    /** 关联用户 */
    String relatedUserId;

    /** 关联用户 */
    String relatedUserUID;

    /** 关联礼包 */
    String relatedGiftPackageUid;

    /**
     * Stored beside relatedExpirationTime but never used to compute it; the two can disagree
     * unless the caller sets both.
     */
    Integer relatedExpirationTimeCount;
    /**
     * Null unless set; nothing here compares it with the current time, so callers must check
     * expiry themselves.
     */
    Date relatedExpirationTime;

    /** 礼包类型 */
    String relatedGiftPackageType;

    /** 礼包名称 */
    String relatedGiftPackageName;

    /** 礼包奖励额度 */
    Integer relatedGiftPackageAmount;

    /** 是否是专属礼包 */
    String relatedIsTip;

    /** 是否是专享礼包图片 */
    String relatedGiftPackageTipImgurl;


    /** 是否领取 或者领取无效*/
    String status;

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

    public Date getRelatedExpirationTime() {
        return relatedExpirationTime;
    }

    public void setRelatedExpirationTime(Date relatedExpirationTime) {
        this.relatedExpirationTime = relatedExpirationTime;
    }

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

    public String getRelatedGiftPackageUid() {
        return relatedGiftPackageUid;
    }

    public void setRelatedGiftPackageUid(String relatedGiftPackageUid) {
        this.relatedGiftPackageUid = relatedGiftPackageUid;
    }

    public Integer getRelatedExpirationTimeCount() {
        return relatedExpirationTimeCount;
    }

    public void setRelatedExpirationTimeCount(Integer relatedExpirationTimeCount) {
        this.relatedExpirationTimeCount = relatedExpirationTimeCount;
    }

    public String getRelatedGiftPackageType() {
        return relatedGiftPackageType;
    }

    public void setRelatedGiftPackageType(String relatedGiftPackageType) {
        this.relatedGiftPackageType = relatedGiftPackageType;
    }

    public String getRelatedGiftPackageName() {
        return relatedGiftPackageName;
    }

    public void setRelatedGiftPackageName(String relatedGiftPackageName) {
        this.relatedGiftPackageName = relatedGiftPackageName;
    }

    public Integer getRelatedGiftPackageAmount() {
        return relatedGiftPackageAmount;
    }

    public void setRelatedGiftPackageAmount(Integer relatedGiftPackageAmount) {
        this.relatedGiftPackageAmount = relatedGiftPackageAmount;
    }

    public String getRelatedGiftPackageTipImgurl() {
        return relatedGiftPackageTipImgurl;
    }

    public void setRelatedGiftPackageTipImgurl(String relatedGiftPackageTipImgurl) {
        this.relatedGiftPackageTipImgurl = relatedGiftPackageTipImgurl;
    }

    /**
     * A String, not a boolean, so tests must compare text and handle null.
     */
    public String getRelatedIsTip() {
        return relatedIsTip;
    }

    public void setRelatedIsTip(String relatedIsTip) {
        this.relatedIsTip = relatedIsTip;
    }

    /**
     * Returned as stored; the field comment names claimed and invalid states but gives no codes,
     * so callers must agree on the string values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
