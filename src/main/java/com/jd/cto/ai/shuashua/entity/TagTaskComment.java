/*
 * Mutable holder for one comment on a tagging task and, where set, a specific item within it,
 * together with the user who wrote it and the person who started it. Fields map one-to-one to
 * getters and setters with no checks. Related records are referenced only through UID strings, and
 * the upvote count is the only field with an initial value, 0.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

/**
 * The two user references, relatedUserId and relatedUserUID, are stored independently; nothing
 * here keeps them in step, so code that sets one must decide whether the other needs setting too.
 */
public class TagTaskComment {

    /** 创建时间 */   private Date dateCreated;

    /** 备注 */   private String remark;

    /** 修改时间 */   private Date lastUpdated;
    /** 任务名称 */   private String taskName;
    /** 任务结论说明 */   private String taskcomment;
    /** 投票数量 */   private Integer upvoteCount=0;
    /** 关联打标任务 */   private String relatedTagTaskUID;
    /** 关联打标的问题 */   private String relatedTagTaskWareUID;
    /** 关联用户 */   private String relatedUserId;
    /** 关联用户 */   private String relatedUserUID;

    //关联的采集点
    private String relatedAditUID;

    /**
     * Stored and returned as given; no link to relatedCreatePersonUID is enforced here.
     */
    private String createPersonLabenCn;

    //发起人Uid
    private String relatedCreatePersonUID;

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

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskcomment() {
        return taskcomment;
    }

    public void setTaskcomment(String taskcomment) {
        this.taskcomment = taskcomment;
    }

    /**
     * A new instance yields 0 here rather than null, because of the field initialiser.
     */
    public Integer getUpvoteCount() {
        return upvoteCount;
    }

    /**
     * Accepts null, which undoes the 0 default; a later unboxing increment such as
     * getUpvoteCount() + 1 would then throw NullPointerException.
     */
    public void setUpvoteCount(Integer upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public String getRelatedTagTaskUID() {
        return relatedTagTaskUID;
    }

    public void setRelatedTagTaskUID(String relatedTagTaskUID) {
        this.relatedTagTaskUID = relatedTagTaskUID;
    }

    public String getRelatedTagTaskWareUID() {
        return relatedTagTaskWareUID;
    }

    public void setRelatedTagTaskWareUID(String relatedTagTaskWareUID) {
        this.relatedTagTaskWareUID = relatedTagTaskWareUID;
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

    public String getRelatedAditUID() {
        return relatedAditUID;
    }

    public void setRelatedAditUID(String relatedAditUID) {
        this.relatedAditUID = relatedAditUID;
    }

    public String getCreatePersonLabenCn() {
        return createPersonLabenCn;
    }

    public void setCreatePersonLabenCn(String createPersonLabenCn) {
        this.createPersonLabenCn = createPersonLabenCn;
    }

    public String getRelatedCreatePersonUID() {
        return relatedCreatePersonUID;
    }

    public void setRelatedCreatePersonUID(String relatedCreatePersonUID) {
        this.relatedCreatePersonUID = relatedCreatePersonUID;
    }

    /**
     * Null until assigned; the class never generates it.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
