/*
 * Mutable ledger-entry record for one change to a user's balance. It holds the amount, the balance
 * before and after, a direction flag, and a typed reference to whatever caused the change. No
 * arithmetic happens here, so balance is never computed from preBalance and amount, and whoever
 * builds the entry must keep the three consistent. Type codes are plain strings whose meanings
 * appear only in the field comments.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

public class UserBalanceDetail {
    private Date dateCreated;
    /** 备注 */
    private String remark;
    /** 修改时间 */
    private Date lastUpdated;
    /** 关联用户 */
    private String relatedUserId;
    /** 关联用户 */ private String relatedUserUID;
    /**余额*/ private Float balance;
    /**余额*/ private Float preBalance;
    /**点数*/ private Float amount;
    /**点数比例*/ private Float balancePointRate;

    /**
     * Defaults to "0", so an entry whose direction is never set is recorded as income.
     */
    private String opType="0"; //0收入 1支出

    /**关联对象类型*/ private String relatedObjectType;//0标注 1答题 2分享 3注册 4提现 5转账  6签到 7规定转账 10 充值
    /**关联对象UUID*/ private String relatedObjectUid;//标注问题id 答题Id 分享Id 注册用户 提现信息id 转账 用户pin
    /**关联对大余额详情*/ private String relatedUserBalanceUID;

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
     * Boxed Float, so null means unset; float precision also means a sum such as preBalance +
     * amount can differ in its last digits from the exact decimal result.
     */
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

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getBalancePointRate() {
        return balancePointRate;
    }

    public void setBalancePointRate(Float balancePointRate) {
        this.balancePointRate = balancePointRate;
    }

    public String getOpType() {
        return opType;
    }

    /**
     * Any string is accepted; values outside the documented "0" and "1" are not rejected.
     */
    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getRelatedObjectType() {
        return relatedObjectType;
    }

    /**
     * Read this together with relatedObjectUid, since the UID's meaning depends on the type code;
     * per the field comments, type "1" makes the UID an answer record's id.
     */
    public void setRelatedObjectType(String relatedObjectType) {
        this.relatedObjectType = relatedObjectType;
    }

    public String getRelatedObjectUid() {
        return relatedObjectUid;
    }

    public void setRelatedObjectUid(String relatedObjectUid) {
        this.relatedObjectUid = relatedObjectUid;
    }

    public String getRelatedUserBalanceUID() {
        return relatedUserBalanceUID;
    }

    public void setRelatedUserBalanceUID(String relatedUserBalanceUID) {
        this.relatedUserBalanceUID = relatedUserBalanceUID;
    }
}
