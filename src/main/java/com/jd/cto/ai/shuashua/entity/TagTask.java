/*
 * Describes one tagging task: its name, type, domain, reward settings, task and package counts,
 * settlement thresholds, expiry, creator, owner, and several status codes held as strings. Several
 * fields carry initializers, so a TagTask built with the implicit no-argument constructor already
 * holds defaults such as status "1", taskProgress "-1", difficulty 1 and zero counts. The
 * remaining fields start null. Every accessor reads or writes its field directly, so setters can
 * replace those defaults with any value, including null.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

/**
 * equals and hashCode are not overridden, so tasks compare by object identity even when their uid
 * values match.
 */
public class TagTask {
    /**
     * uid has no default and is not generated here; it stays null until setUid is called.
     */
    private String uid;//(主键id)
    /**
     * status holds a string code rather than a number or boolean. New instances start at "1", and
     * setStatus accepts any text without checking it.
     */
    private String status="1";//(状态)
    /*关联标注任务专用正式训练包*/
    private String relatedExamTagTaskUID;
    /*标注类型*/
    private String taskType="0";
    /*标注领域*/
    private String taskDomain="unknow";
    /*标注标题(短名)*/
    private String taskName;
    /*用途描述*/
    private String taskDesc;
    /*换取的c点类型?*/
    private String jifentype;
    /*换取的c点数量*/
    private Integer jifen=0;
    /*任务数量*/
    private Integer taskCount;
    /*锁定任务数量*/
    private Integer lockedTaskCount=0;
    /*任务合格率*/
    private Float taskaSettleCcuracy;
    /*任务最小数量*/
    private Integer taskSettleMinCount;
    /*过期时间*/
    private Date expireUpdated;
    /*关联附表  包创建数*/
    private Integer packageCount=0;
    /*关联附表  标注中包数*/
    private Integer tagingCount=0;
    /*图片地址*/
    private String imgageurl;
    /*帮助文档地址*/
    private String helpDocurl;
    /*难度*/
    private Integer difficulty=1;
    /*工作类型*/
    private String worktye="0";
    /*结算类型*/
    private String salaryType="0";
    /*打印类型 1为常规 2为分类 3为主图  4为打印批量*/
    private String appcfg;
    /*关联标图集 UID*/
    private String relatedTagTaskWareUID;
    /*创建人 UID*/
    private String relatedCreatePersonUID;
    /*创建人  */
    private String createPersonLabenCn;
    /*icon唯一标识符*/
    private String iconTitle;
    /*创建时间*/
    private Date dateCreated;
    /*最后更新时间*/
    private Date lastUpdated;
    /*状态标志位?默认为 -1  0审核中 1 审核完毕 2等待执行标注任务 3标注任务执行中 4执行标注任务完毕 5评估中 6评估完毕*/
    private String taskProgress="-1";
    /*版本*//*  0测试版 1为公测  2为内测*/
    private Integer levels=1;
    /*预留字段*/
    private String remark;
    /*标图集审核环节 UID*/
    private String relatedAditUID;
    /*所有者?*/
    private String relatedUserUID;
    /*所有者?*/
    private String relatedUserId;


    /**
     * On a new instance this returns "unknow" exactly as spelled, so a caller testing for the
     * default must compare against that literal.
     */
    public String getTaskDomain() {
        return taskDomain;
    }

    public void setTaskDomain(String taskDomain) {
        this.taskDomain = taskDomain;
    }

    /**
     * lockedTaskCount starts at 0 while taskCount starts null, and no rule keeps the locked count
     * at or below taskCount. On a new task, getLockedTaskCount() returns 0 but getTaskCount()
     * returns null.
     */
    public Integer getLockedTaskCount() {
        return lockedTaskCount;
    }

    public void setLockedTaskCount(Integer lockedTaskCount) {
        this.lockedTaskCount = lockedTaskCount;
    }

    /**
     * packageCount and tagingCount start at 0, so adding 1 on a new task gives 1 instead of
     * failing on null. After setPackageCount(null), the same addition throws NullPointerException.
     */
    public Integer getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(Integer packageCount) {
        this.packageCount = packageCount;
    }

    public Integer getTagingCount() {
        return tagingCount;
    }

    public void setTagingCount(Integer tagingCount) {
        this.tagingCount = tagingCount;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public String getRelatedExamTagTaskUID() {
        return relatedExamTagTaskUID;
    }

    public void setRelatedExamTagTaskUID(String relatedExamTagTaskUID) {
        this.relatedExamTagTaskUID = relatedExamTagTaskUID;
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

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getImgageurl() {
        return imgageurl;
    }

    public void setImgageurl(String imgageurl) {
        this.imgageurl = imgageurl;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public Integer getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * expireUpdated starts null, and this class never compares it with any time.
     */
    public Date getExpireUpdated() {
        return expireUpdated;
    }

    public void setExpireUpdated(Date expireUpdated) {
        this.expireUpdated = expireUpdated;
    }

    public String getWorktye() {
        return worktye;
    }

    public void setWorktye(String worktye) {
        this.worktye = worktye;
    }

    public String getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(String salaryType) {
        this.salaryType = salaryType;
    }

    /**
     * jifen starts at 0 while jifentype starts null, so a new task has an amount but no type until
     * setJifentype is called.
     */
    public Integer getJifen() {
        return jifen;
    }

    public void setJifen(Integer jifen) {
        this.jifen = jifen;
    }

    public String getJifentype() {
        return jifentype;
    }

    public void setJifentype(String jifentype) {
        this.jifentype = jifentype;
    }

    public Integer getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }

    /**
     * This is a boxed Float with no default, so it reads null on a new task. The class fixes no
     * scale or range for it.
     */
    public Float getTaskaSettleCcuracy() {
        return taskaSettleCcuracy;
    }

    public void setTaskaSettleCcuracy(Float taskaSettleCcuracy) {
        this.taskaSettleCcuracy = taskaSettleCcuracy;
    }

    /**
     * taskSettleMinCount has no default and reads null on a new task, unlike the counts that start
     * at 0.
     */
    public Integer getTaskSettleMinCount() {
        return taskSettleMinCount;
    }

    public void setTaskSettleMinCount(Integer taskSettleMinCount) {
        this.taskSettleMinCount = taskSettleMinCount;
    }

    /**
     * appcfg has no initializer, so a new task holds none of the listed print types until one is
     * set. The setter also accepts any other string.
     */
    public String getAppcfg() {
        return appcfg;
    }

    public void setAppcfg(String appcfg) {
        this.appcfg = appcfg;
    }

    public String getTaskProgress() {
        return taskProgress;
    }

    /**
     * taskProgress is a String starting at "-1". The setter checks neither that the new code is
     * one of the listed steps nor that steps advance in order.
     */
    public void setTaskProgress(String taskProgress) {
        this.taskProgress = taskProgress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getLevels() {
        return levels;
    }

    /**
     * levels starts at 1 but is a boxed Integer. setLevels(null) is therefore accepted, and a
     * caller unboxing the value afterwards gets NullPointerException.
     */
    public void setLevels(Integer levels) {
        this.levels = levels;
    }

    public String getRelatedAditUID() {
        return relatedAditUID;
    }

    public void setRelatedAditUID(String relatedAditUID) {
        this.relatedAditUID = relatedAditUID;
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

    public String getHelpDocurl() {
        return helpDocurl;
    }

    public void setHelpDocurl(String helpDocurl) {
        this.helpDocurl = helpDocurl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
