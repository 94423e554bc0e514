/*
 * Mutable record for one cash withdrawal request. It holds the card it pays to, amounts and
 * balances, a fee, a location, the reviewer and review time, and two status codes. Card details
 * are copied in as plain strings beside relatedUserCardUID, so they reflect whatever was set, not
 * the current state of the card record. No method computes or checks anything; the defaults are
 * byperson "sys" and 0 for the two int status fields.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

/**
 * cashType and statusCode are both ints that start at 0 and both track progress; nothing here
 * relates them, so code that advances one must decide whether to update the other and statusInfo
 * as well.
 */
public class UserCashDetail {

    /**
     * 创建时间
     */
    private Date dateCreated;

    /**
     * 备注
     */
    private String remark;

    /**
     * 修改时间
     */
    private Date lastUpdated;

    /**
     * 关联用户
     */
    private String relatedUserId;
    /**
     * 关联用户
     */
    private String relatedUserUID;
    /**
     * 银行个人信息
     */
    private String relatedUserCardUID;
    /**
     * 银行个人信息
     */
    private String relatedUserCardNO;
    /**
     * 银行个人信息
     */
    private String relatedUserCardInfo;
    /**
     * 银行个人信息
     */
    private String relatedUserCardType;
    //百度定位的坐标
    private String addressXY;

    /**
     * Held as a String while amount and balance are Float, so combining the fee with them needs
     * parsing first, and a null or non-numeric value fails at that step.
     */
    private String cashFee;

    /**
     * 余额
     */
    private Float balance;
    /**
     * 余额
     */
    private Float preBalance;
    /**
     * 点数
     */
    private Float amount;
    /**
     * 审核时间
     */
    private Date auditTime;
    /**
     * 交易单号
     */
    private String cashNo;
    /**
     * 审核人
     */
    private String byperson = "sys";

    /**
     * 0：提交 1：冻结 2：审核通过 3：拒绝
     */
    private int cashType;
    /**审核状态 新提交：0  待审核：1 通过：2 未通过：3*/
    private int  statusCode;
    /**审核状态*/
    private String statusInfo;

    public String getCashNo() {
        return cashNo;
    }

    public void setCashNo(String cashNo) {
        this.cashNo = cashNo;
    }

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

    /**
     * Boxed Float, where null means unset; nothing here relates it to balance or preBalance, so
     * their consistency depends on the code that fills them.
     */
    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getBalance() {
        return balance;
    }

    public void setBalance(Float balance) {
        this.balance = balance;
    }

    public Float getPreBalance() {
        return preBalance;
    }

    public void setPreBalance(Float preBalance) {
        this.preBalance = preBalance;
    }

    public String getByperson() {
        return byperson;
    }

    /**
     * Overwrites the "sys" default; passing null leaves the record with no reviewer name.
     */
    public void setByperson(String byperson) {
        this.byperson = byperson;
    }

    public Date getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(Date auditTime) {
        this.auditTime = auditTime;
    }

    /**
     * Defaults to 0, which the field comment lists as the submitted state.
     */
    public int getCashType() {
        return cashType;
    }

    public void setCashType(int cashType) {
        this.cashType = cashType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getAddressXY() {
        return addressXY;
    }

    /**
     * Stored verbatim; no coordinate format is parsed or checked here.
     */
    public void setAddressXY(String addressXY) {
        this.addressXY = addressXY;
    }

    public String getCashFee() {
        return cashFee;
    }

    public void setCashFee(String cashFee) {
        this.cashFee = cashFee;
    }

    public String getRelatedUserCardUID() {
        return relatedUserCardUID;
    }

    public void setRelatedUserCardUID(String relatedUserCardUID) {
        this.relatedUserCardUID = relatedUserCardUID;
    }

    public String getRelatedUserCardNO() {
        return relatedUserCardNO;
    }

    /**
     * An independent copy of the card number; nothing checks it against relatedUserCardUID, and
     * later changes to the card record do not reach it.
     */
    public void setRelatedUserCardNO(String relatedUserCardNO) {
        this.relatedUserCardNO = relatedUserCardNO;
    }

    public String getRelatedUserCardInfo() {
        return relatedUserCardInfo;
    }

    public void setRelatedUserCardInfo(String relatedUserCardInfo) {
        this.relatedUserCardInfo = relatedUserCardInfo;
    }

    public String getRelatedUserCardType() {
        return relatedUserCardType;
    }

    public void setRelatedUserCardType(String relatedUserCardType) {
        this.relatedUserCardType = relatedUserCardType;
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
}
