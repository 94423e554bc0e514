/*
 * Plain mutable record for one catalog node of a tagging task. Private fields map one-to-one to
 * getters and setters, with no checks, defaults or derived values. Tree links (the owning task, a
 * parent catalog and an item below) are held as UID strings, not object references, so the caller
 * resolves them. The counters are boxed Integers that stay null until set, while beili is a
 * primitive float that reads 0.0 on a fresh instance.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

/**
 * Nothing here keeps the counters consistent with one another; for example, tagedimagecount is
 * never checked against imagecount or taskCount against tagedTaskCount, so such rules must be
 * enforced wherever the values are written.
 */
public class TagTaskCatalog {
    private Date dateCreated;    //创建时间
    private String remark;//标记为删除
    private Date lastUpdated;
    private String catalogTitle;//目录标题
    private String catalogItems;//目录下分级目录
    private Integer votes;//投票数
    private Integer times;//答题数
    private Integer point;//得分数
    /**
     * Primitive, unlike the neighbouring numbers, so it can never be null and an unset catalog
     * reports 0.0 rather than "missing".
     */
    private float beili;//得分比例
    private Integer level;//级别
    private String path;
    /**
     * The three related* fields are bare UID strings; setting one neither loads nor verifies the
     * referenced record, and a wrong UID only shows up when someone resolves it.
     */
    private String relatedTagTaskUID;//关联的任务
    private String relatedSuperTaskCatalogUID;//关联的上级任务
    private String relatedTaskCatalogItemUID;//关联下级任务
    /**
     * Held as a String, so checks must compare against "0" or "1" as text, not as numbers, and a
     * null status matches neither value.
     */
    private String status;//0表示正常，1表示删除
    /**
     * These four counters are Integer; auto-unboxing a null one in arithmetic such as
     * tagedimagecount * 100 / imagecount throws NullPointerException, so unset counts need a null
     * check first.
     */
    private Integer imagecount;//待标注图片总数
    private Integer tagedimagecount;//已标注图片总数
    private Integer taskCount;//目录问题总数
    private Integer tagedTaskCount;//已标注问题总数
    private String uid;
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

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public void setCatalogTitle(String catalogTitle) {
        this.catalogTitle = catalogTitle;
    }

    public String getCatalogItems() {
        return catalogItems;
    }

    public void setCatalogItems(String catalogItems) {
        this.catalogItems = catalogItems;
    }

    public Integer getVotes() {
        return votes;
    }

    public void setVotes(Integer votes) {
        this.votes = votes;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    /**
     * Returns the primitive directly, so callers cannot tell "never set" apart from a real 0.0.
     */
    public float getBeili() {
        return beili;
    }

    public void setBeili(float beili) {
        this.beili = beili;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRelatedTagTaskUID() {
        return relatedTagTaskUID;
    }

    public void setRelatedTagTaskUID(String relatedTagTaskUID) {
        this.relatedTagTaskUID = relatedTagTaskUID;
    }

    public String getRelatedSuperTaskCatalogUID() {
        return relatedSuperTaskCatalogUID;
    }

    public void setRelatedSuperTaskCatalogUID(String relatedSuperTaskCatalogUID) {
        this.relatedSuperTaskCatalogUID = relatedSuperTaskCatalogUID;
    }

    public String getRelatedTaskCatalogItemUID() {
        return relatedTaskCatalogItemUID;
    }

    public void setRelatedTaskCatalogItemUID(String relatedTaskCatalogItemUID) {
        this.relatedTaskCatalogItemUID = relatedTaskCatalogItemUID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getImagecount() {
        return imagecount;
    }

    public void setImagecount(Integer imagecount) {
        this.imagecount = imagecount;
    }

    public Integer getTagedimagecount() {
        return tagedimagecount;
    }

    public void setTagedimagecount(Integer tagedimagecount) {
        this.tagedimagecount = tagedimagecount;
    }

    public Integer getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }

    public Integer getTagedTaskCount() {
        return tagedTaskCount;
    }

    public void setTagedTaskCount(Integer tagedTaskCount) {
        this.tagedTaskCount = tagedTaskCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
