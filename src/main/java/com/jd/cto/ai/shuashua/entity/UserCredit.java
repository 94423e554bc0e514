/*
 * Mutable holder for a user's credit figures: a whole-number credit value, an average and a rank,
 * each stored and returned unchanged. No field has a default, so every value is null until set.
 * Nothing here derives averageCredit or creditRank from credit.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

public class UserCredit {

    /** 创建时间 */   private Date dateCreated;

    /** 备注 */   private String remark;

    /** 修改时间 */   private Date lastUpdated;
    /** 关联用户 */   private String relatedUserId;
    /** 关联用户 */   private String relatedUserUID;
    /** 信用值 */   private Integer credit;
    /** 平均信用值 */   private Float averageCredit;
    /** 信用等级 */   private Float creditRank;

    /** UID */    private String uid;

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

    /**
     * Integer, while the average and rank are Float; unboxing a null value in arithmetic throws
     * NullPointerException, so callers should check for null first.
     */
    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    public Float getAverageCredit() {
        return averageCredit;
    }

    public void setAverageCredit(Float averageCredit) {
        this.averageCredit = averageCredit;
    }

    public Float getCreditRank() {
        return creditRank;
    }

    public void setCreditRank(Float creditRank) {
        this.creditRank = creditRank;
    }

    /**
     * Null until assigned; this class never generates it.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
