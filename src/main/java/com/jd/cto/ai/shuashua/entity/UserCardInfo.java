/*
 * Mutable record of a bank card a user has submitted, with its review state and branch details.
 * Getters and setters pass values through unchanged, and the only logic is in the field defaults.
 * cardType and statusCode are primitive ints defaulting to 0, byperson defaults to "sys", and
 * isDefault is a nullable Integer.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

public class UserCardInfo {
    /**
     * Null until assigned; this class never generates it.
     */
    private String uid;
    private Date dateCreated;
    /** 备注 */
    private String remark;
    /** 修改时间 */
    private Date lastUpdated;
    /** 关联用户 */
    private String relatedUserId;
    /** 关联用户 */
    private String relatedUserUID;
    /** 卡号 */
    private String cardNO;
    /** 银行信息 */
    private String cartInfo;
    /** 卡类型：工资卡、信用卡、社保 */
    private int  cardType;
    /**审核状态 新提交：0  待审核：1 通过：2 未通过：3*/
    private int  statusCode;
    /**审核状态*/
    private String statusInfo;

    private String subbranchName;//支行名称
    private String subbranchId;//支行编码
    private String requestid;//请求id
    /**
     * Pre-filled with "sys", so a record reviewed without an explicit reviewer still carries that
     * name.
     */
    private String byperson="sys";//审核人
    private Date auditTime;//审核时间
    private String imgeUrl;//图片
    /**
     * Nullable, unlike cardType and statusCode; a comparison such as getIsDefault() == 1 unboxes
     * it and throws NullPointerException when it was never set.
     */
    private Integer isDefault;//是否为默认（0否，1是）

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

    public String getCardNO() {
        return cardNO;
    }

    public void setCardNO(String cardNO) {
        this.cardNO = cardNO;
    }

    public String getCartInfo() {
        return cartInfo;
    }

    public void setCartInfo(String cartInfo) {
        this.cartInfo = cartInfo;
    }

    /**
     * Primitive int, so an unset card type reads 0 rather than null; the field comment names the
     * kinds of card but gives no numeric mapping for them.
     */
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Defaults to 0, which the field comment lists as newly submitted, so a fresh object starts in
     * that state without being set.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Kept separately from statusCode; nothing here keeps the text in step with the code.
     */
    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getByperson() {
        return byperson;
    }

    public void setByperson(String byperson) {
        this.byperson = byperson;
    }

    public Date getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(Date auditTime) {
        this.auditTime = auditTime;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImgeUrl() {
        return imgeUrl;
    }

    public void setImgeUrl(String imgeUrl) {
        this.imgeUrl = imgeUrl;
    }

    public String getRequestid() {
        return requestid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public String getSubbranchName() {
        return subbranchName;
    }

    public void setSubbranchName(String subbranchName) {
        this.subbranchName = subbranchName;
    }

    public String getSubbranchId() {
        return subbranchId;
    }

    public void setSubbranchId(String subbranchId) {
        this.subbranchId = subbranchId;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }
}
