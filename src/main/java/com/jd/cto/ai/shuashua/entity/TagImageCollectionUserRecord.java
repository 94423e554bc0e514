/*
 * Mutable bean for a user's record against one image collection item. It links the user, task,
 * catalog, collection, item and task package, and carries a cpoint value, a status, an audit flag,
 * a region number and two image counts. cpoint starts at 1, status at "3", isAudit at "0" and the
 * other three Integer fields at 0, so a freshly built record already holds a full starting state.
 * The remaining references start null.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

public class TagImageCollectionUserRecord {
	private String remark;
	private Date dateCreated;
	private Date lastUpdated;
	private String relatedUserUID;
	/**
	 * Unlike the cataloging record, whose cpoint has no default, this one starts at 1, so reading
	 * it on a fresh instance gives 1 rather than null.
	 */
	private Integer cpoint=1;//赠送的小星星数
	private String relatedTagTaskUID;//关联任务编号
	private String relatedTagTaskCatalogUID;//关联分组编号
	private String relatedTagImageCollectionUID;//关联图片栏目关联表编号
	private String relatedTagImageCollectionItemUID;//标注目录编号
	private String relatedUserTagTaskPackageUID;//领取包编号
	/**
	 * status and isAudit are Strings. Compare them with equals, since a setter may replace the
	 * default with any text or with null.
	 */
	private String status="3";//标注状态，默认没有标注，已标注2，标注审核1
    private String isAudit="0";//是否审核过
    private Integer rectNO=0;// 区域序号
    /**
     * imageCount and tagingImageCount start at 0 and are set independently, and nothing keeps the
     * tagged count at or below the image count.
     */
    private Integer imageCount = 0;// 目录下图片数目
    private Integer tagingImageCount = 0;// 目录下已标注图片数目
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
	public String getRelatedUserUID() {
		return relatedUserUID;
	}
	public void setRelatedUserUID(String relatedUserUID) {
		this.relatedUserUID = relatedUserUID;
	}
	public Integer getCpoint() {
		return cpoint;
	}
	public void setCpoint(Integer cpoint) {
		this.cpoint = cpoint;
	}
	public String getRelatedTagTaskUID() {
		return relatedTagTaskUID;
	}
	public void setRelatedTagTaskUID(String relatedTagTaskUID) {
		this.relatedTagTaskUID = relatedTagTaskUID;
	}
	public String getRelatedTagTaskCatalogUID() {
		return relatedTagTaskCatalogUID;
	}
	public void setRelatedTagTaskCatalogUID(String relatedTagTaskCatalogUID) {
		this.relatedTagTaskCatalogUID = relatedTagTaskCatalogUID;
	}
	public String getRelatedTagImageCollectionUID() {
		return relatedTagImageCollectionUID;
	}
	public void setRelatedTagImageCollectionUID(String relatedTagImageCollectionUID) {
		this.relatedTagImageCollectionUID = relatedTagImageCollectionUID;
	}
	public String getRelatedTagImageCollectionItemUID() {
		return relatedTagImageCollectionItemUID;
	}
	public void setRelatedTagImageCollectionItemUID(
			String relatedTagImageCollectionItemUID) {
		this.relatedTagImageCollectionItemUID = relatedTagImageCollectionItemUID;
	}
	public String getRelatedUserTagTaskPackageUID() {
		return relatedUserTagTaskPackageUID;
	}
	public void setRelatedUserTagTaskPackageUID(String relatedUserTagTaskPackageUID) {
		this.relatedUserTagTaskPackageUID = relatedUserTagTaskPackageUID;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIsAudit() {
		return isAudit;
	}
	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}
	public Integer getRectNO() {
		return rectNO;
	}
	public void setRectNO(Integer rectNO) {
		this.rectNO = rectNO;
	}
	public Integer getImageCount() {
		return imageCount;
	}
	public void setImageCount(Integer imageCount) {
		this.imageCount = imageCount;
	}
	public Integer getTagingImageCount() {
		return tagingImageCount;
	}
	public void setTagingImageCount(Integer tagingImageCount) {
		this.tagingImageCount = tagingImageCount;
	}
	/**
	 * uid stays null until setUid runs. There is no equals or hashCode, so records are compared by
	 * reference.
	 */
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
