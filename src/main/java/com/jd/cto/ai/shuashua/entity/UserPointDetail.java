/*
 * Mutable bean for one point record, with no logic of its own. It holds created and updated
 * timestamps, a remark, three Long point amounts (cpoint, prepoint, usepoint), four related
 * identifiers, an operation type with its description, and a float rate. Every field is read and
 * written through a plain getter and setter pair.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

public class UserPointDetail {
    private Date dateCreated;
    private Date lastUpdated;
    private String remark;

    /**
     * The three point amounts are boxed Longs, so they stay null until set; unboxing an unset one
     * into a long throws NullPointerException.
     */
    private Long cpoint;
    private Long prepoint;
    private Long usepoint;
    private String relatedUserId;
    private String relatedUserUID;
    private String relatedUserPointUID;
    private String relatedUserOrderUID;
    /**
     * A new instance starts with opType "0" rather than null, but setOpType accepts any string,
     * including null. opTypeDescribe gets no default and is not derived from opType.
     */
    private String opType="0";
    /**
     * Boxed Float, null until set, so callers must check it before doing arithmetic.
     */
    private Float pointBalanceRate;
    private String opTypeDescribe;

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

    public Long getCpoint() {
        return cpoint;
    }

    public void setCpoint(Long cpoint) {
        this.cpoint = cpoint;
    }

    public Long getPrepoint() {
        return prepoint;
    }

    public void setPrepoint(Long prepoint) {
        this.prepoint = prepoint;
    }

    public Long getUsepoint() {
        return usepoint;
    }

    public void setUsepoint(Long usepoint) {
        this.usepoint = usepoint;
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

    public String getRelatedUserPointUID() {
        return relatedUserPointUID;
    }

    public void setRelatedUserPointUID(String relatedUserPointUID) {
        this.relatedUserPointUID = relatedUserPointUID;
    }

    public String getRelatedUserOrderUID() {
        return relatedUserOrderUID;
    }

    public void setRelatedUserOrderUID(String relatedUserOrderUID) {
        this.relatedUserOrderUID = relatedUserOrderUID;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public Float getPointBalanceRate() {
        return pointBalanceRate;
    }

    public void setPointBalanceRate(Float pointBalanceRate) {
        this.pointBalanceRate = pointBalanceRate;
    }

    public String getOpTypeDescribe() {
        return opTypeDescribe;
    }

    public void setOpTypeDescribe(String opTypeDescribe) {
        this.opTypeDescribe = opTypeDescribe;
    }
}
