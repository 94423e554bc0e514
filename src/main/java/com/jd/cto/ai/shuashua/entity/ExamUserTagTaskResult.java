/*
 * Mutable bean holding one exam result per user and exam task. It stores a baseline and a result
 * as Float, three Integer counters, and pass and closed flags as String. No field has an
 * initializer, so all fields are null until set, and the setters store values unchanged without
 * checks.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

public class ExamUserTagTaskResult {
    private String  remark;
    private Date    dateCreated;
    private Date    lastUpdated;
    /**
     * relatedUserUID and relatedUserId are separate fields with independent setters, so setting
     * one does not update the other.
     */
    private String relatedUserUID;
    private String  relatedUserId;
    private String  type;
    private String  title;
    /**
     * baseline and examResult are boxed Float, so comparing them with == compares references.
     * Unbox them or use compareTo, after checking for null.
     */
    private Float   baseline;
    /**
     * examCount, userExamedCount and times are nullable Integer, and nothing here keeps
     * userExamedCount within examCount.
     */
    private Integer examCount;
    private Integer userExamedCount;
    private Integer times;
    private String  relatedExamTagTaskUID;
    private Float   examResult;
    /**
     * isPassed and isClosed are Strings rather than booleans, so tests on them must use equals. A
     * null value equals nothing.
     */
    private String  isPassed;
    private String  isClosed;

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

    public String getRelatedUserId() {
        return relatedUserId;
    }

    public void setRelatedUserId(String relatedUserId) {
        this.relatedUserId = relatedUserId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Float getBaseline() {
        return baseline;
    }

    public void setBaseline(Float baseline) {
        this.baseline = baseline;
    }

    public Integer getExamCount() {
        return examCount;
    }

    public void setExamCount(Integer examCount) {
        this.examCount = examCount;
    }

    public Integer getUserExamedCount() {
        return userExamedCount;
    }

    public void setUserExamedCount(Integer userExamedCount) {
        this.userExamedCount = userExamedCount;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public String getRelatedExamTagTaskUID() {
        return relatedExamTagTaskUID;
    }

    public void setRelatedExamTagTaskUID(String relatedExamTagTaskUID) {
        this.relatedExamTagTaskUID = relatedExamTagTaskUID;
    }

    public Float getExamResult() {
        return examResult;
    }

    public void setExamResult(Float examResult) {
        this.examResult = examResult;
    }

    public String getIsPassed() {
        return isPassed;
    }

    public void setIsPassed(String isPassed) {
        this.isPassed = isPassed;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

}
