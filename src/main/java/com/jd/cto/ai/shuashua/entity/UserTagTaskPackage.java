/*
 * Mutable bean for one user's task package, with no logic of its own. It holds links to the tag
 * task, user, audit and ware records, task settings (name, type, difficulty, jifen, counts,
 * accuracy thresholds) and the settlement results. It also holds audit feedback, status flags and
 * reject/re-tag counters, each exposed through a plain getter and setter. Some fields start with
 * defaults: the flag strings worktye, salaryType, isPcPackage and isReject start at "0", and
 * status starts at "1". The counters tagedCount, rejectCount and reTagedCount start at 0. Every
 * other field is null until set. The last five fields are package-private, so classes in this
 * package can also change them without the setters.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

public class UserTagTaskPackage {
    /**
     * The related identifiers are plain Strings. Nothing here checks that the records they name
     * exist or agree with each other.
     */
    private String relatedTagTaskUID;
    private String relatedUserId;
    private String relatedUserUID;
    private Date dateCreated;
    private Date lastUpdated;
    private String taskName;
    private String taskType;
    private String imgageurl;
    private String taskDesc;
    /**
     * Integer settings such as difficulty, jifen, taskCount and taskSettleMinCount have no
     * default. Unboxing one before it is set throws NullPointerException.
     */
    private Integer difficulty;
    private Date expireUpdated;
    /**
     * Flag-like values are Strings, not booleans or enums. Test them with equals("0") or
     * equals("1"), because == compares references.
     */
    private String worktye="0";
    private String salaryType="0";
    private Integer jifen;
    private String jifentype;
    private Integer taskCount;
    /**
     * This task-level accuracy threshold and settleCcuracy further down are separate Float fields.
     * Setting one does not change the other.
     */
    private Float taskaSettleCcuracy;
    private Integer taskSettleMinCount;
    private String relatedAuditUID;
    private String auditerMsg;
    private String auditStatus;
    private String relatedTagTaskWareUID;
    /**
     * The settlement figures (settleCcuracy, settleCount, settlejifen, settleTotaljifen) are
     * stored exactly as given. Nothing here computes settleTotaljifen from the other values.
     */
    private Float settleCcuracy;
    private Integer settleCount;
    private Integer settlejifen;
    private Integer settleTotaljifen;
    /**
     * Like dateCreated, lastUpdated, expireUpdated and dateCommit, this Date is null until set,
     * and the reference is stored as given, not copied.
     */
    private Date dateSettled;
    private Date dateCommit;
    /**
     * Starts at 0, so a new package reads as zero tagged items without a null check.
     * setTagedCount(null) brings the null back.
     */
    private Integer tagedCount=0;
    /**
     * Unlike the other flag strings, status starts at "1".
     */
    private String status="1";
    private String appcfg;
    private String taskPackageNO;
    private String uid;
    private String remark;
    /**
     * These five fields have no private modifier. Code in the same package can assign them
     * directly and bypass the setters, so look for direct access before relying on the setters
     * alone.
     */
    String isPcPackage="0";
    /**
     * rejectCount and reTagedCount start at 0, the same as tagedCount. rejectAuditPackageUID has
     * no default and stays null until set.
     */
    Integer rejectCount=0;
    String isReject="0";
    Integer reTagedCount=0;
    String rejectAuditPackageUID;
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

    public Float getTaskaSettleCcuracy() {
        return taskaSettleCcuracy;
    }

    public void setTaskaSettleCcuracy(Float taskaSettleCcuracy) {
        this.taskaSettleCcuracy = taskaSettleCcuracy;
    }

    public Integer getTaskSettleMinCount() {
        return taskSettleMinCount;
    }

    public void setTaskSettleMinCount(Integer taskSettleMinCount) {
        this.taskSettleMinCount = taskSettleMinCount;
    }

    public String getRelatedAuditUID() {
        return relatedAuditUID;
    }

    public void setRelatedAuditUID(String relatedAuditUID) {
        this.relatedAuditUID = relatedAuditUID;
    }

    public String getAuditerMsg() {
        return auditerMsg;
    }

    public void setAuditerMsg(String auditerMsg) {
        this.auditerMsg = auditerMsg;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public Float getSettleCcuracy() {
        return settleCcuracy;
    }

    public void setSettleCcuracy(Float settleCcuracy) {
        this.settleCcuracy = settleCcuracy;
    }

    public Integer getSettleCount() {
        return settleCount;
    }

    public void setSettleCount(Integer settleCount) {
        this.settleCount = settleCount;
    }

    public Integer getSettlejifen() {
        return settlejifen;
    }

    public void setSettlejifen(Integer settlejifen) {
        this.settlejifen = settlejifen;
    }

    public Integer getSettleTotaljifen() {
        return settleTotaljifen;
    }

    public void setSettleTotaljifen(Integer settleTotaljifen) {
        this.settleTotaljifen = settleTotaljifen;
    }

    public Date getDateSettled() {
        return dateSettled;
    }

    public void setDateSettled(Date dateSettled) {
        this.dateSettled = dateSettled;
    }

    public String getRelatedTagTaskWareUID() {
        return relatedTagTaskWareUID;
    }

    public void setRelatedTagTaskWareUID(String relatedTagTaskWareUID) {
        this.relatedTagTaskWareUID = relatedTagTaskWareUID;
    }

    public String getRelatedTagTaskUID() {
        return relatedTagTaskUID;
    }

    public void setRelatedTagTaskUID(String relatedTagTaskUID) {
        this.relatedTagTaskUID = relatedTagTaskUID;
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

    public Date getDateCommit() {
        return dateCommit;
    }

    public void setDateCommit(Date dateCommit) {
        this.dateCommit = dateCommit;
    }

    /**
     * Returns the stored Integer, which is 0 for a new package. Adding to it means calling
     * setTagedCount with the new value, because Integer is immutable.
     */
    public Integer getTagedCount() {
        return tagedCount;
    }

    public void setTagedCount(Integer tagedCount) {
        this.tagedCount = tagedCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppcfg() {
        return appcfg;
    }

    public void setAppcfg(String appcfg) {
        this.appcfg = appcfg;
    }

    public String getTaskPackageNO() {
        return taskPackageNO;
    }

    public void setTaskPackageNO(String taskPackageNO) {
        this.taskPackageNO = taskPackageNO;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIsPcPackage() {
        return isPcPackage;
    }

    public void setIsPcPackage(String isPcPackage) {
        this.isPcPackage = isPcPackage;
    }

    /**
     * The setter for rejectCount appears below the reTagedCount pair, but the two are an ordinary
     * independent getter and setter.
     */
    public Integer getRejectCount() {
        return rejectCount;
    }

    public Integer getReTagedCount() {
        return reTagedCount;
    }

    public void setReTagedCount(Integer reTagedCount) {
        this.reTagedCount = reTagedCount;
    }

    public void setRejectCount(Integer rejectCount) {
        this.rejectCount = rejectCount;
    }

    public String getIsReject() {
        return isReject;
    }

    public void setIsReject(String isReject) {
        this.isReject = isReject;
    }
    /**
     * Returns null unless set, either through setRejectAuditPackageUID or by a direct write from
     * the same package.
     */
    public String getRejectAuditPackageUID() {
        return rejectAuditPackageUID;
    }

    public void setRejectAuditPackageUID(String rejectAuditPackageUID) {
        this.rejectAuditPackageUID = rejectAuditPackageUID;
    }
}
