/*
 * Mutable bean for one item of a task catalog. It holds the item title and value, a path, image
 * limits, a region number and name, a button image URL and a parent item link. minImage, maxImage
 * and rectNO start at 0 and the parent link starts at "0", while everything else starts null.
 * Setters store values without checks.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

public class TagImageCollectionItem {
	private String remark;
	private Date dateCreated;
	private Date lastUpdated;
	private String relatedTagTaskUID;//关联贴标任务编号
	private String relatedTagTaskCatalogUID;//关联任务分组编号
	/**
	 * minImage and maxImage both default to 0. Nothing here checks that the minimum stays at or
	 * below the maximum, or that either is non-negative.
	 */
	private Integer minImage = 0;
	private Integer maxImage = 0;
	private String path;
	private String itemTitle;
	private String itemValue;
	private Integer rectNO = 0;//区域编号
	private String rectName;//区域名，中文
	private String buttonImgUrl;//按钮的图片（缩略图）
	/**
	 * The parent link is a String, so top-level tests must use "0".equals(...) rather than a
	 * numeric comparison. Setting it to null makes that test false.
	 */
	private String relatedSuperTaskCatalogItemUID = "0";//父类目（如果是0，则代表下级是1级目录，如果是何正整数，则该任务项目为次级项目）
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
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public String getItemValue() {
		return itemValue;
	}
	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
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
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public Integer getMinImage() {
		return minImage;
	}
	public void setMinImage(Integer minImage) {
		this.minImage = minImage;
	}
	public Integer getMaxImage() {
		return maxImage;
	}
	public void setMaxImage(Integer maxImage) {
		this.maxImage = maxImage;
	}
	/**
	 * rectNO defaults to 0, but setRectNO accepts null, after which unboxing getRectNO into an int
	 * throws NullPointerException.
	 */
	public Integer getRectNO() {
		return rectNO;
	}
	public void setRectNO(Integer rectNO) {
		this.rectNO = rectNO;
	}
	public String getRectName() {
		return rectName;
	}
	public void setRectName(String rectName) {
		this.rectName = rectName;
	}
	public String getRelatedSuperTaskCatalogItemUID() {
		return relatedSuperTaskCatalogItemUID;
	}
	public void setRelatedSuperTaskCatalogItemUID(
			String relatedSuperTaskCatalogItemUID) {
		this.relatedSuperTaskCatalogItemUID = relatedSuperTaskCatalogItemUID;
	}
	public String getButtonImgUrl() {
		return buttonImgUrl;
	}
	public void setButtonImgUrl(String buttonImgUrl) {
		this.buttonImgUrl = buttonImgUrl;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
