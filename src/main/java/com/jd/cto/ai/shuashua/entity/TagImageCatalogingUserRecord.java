/*
 * Mutable bean recording one user's cataloging of an image. It holds the image URL, a status, the
 * user as both an id and a UID, links to the task, catalog, uncatalogued image and catalog item,
 * and the item title. All fields start null, and setters store values without checks.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

public class TagImageCatalogingUserRecord {
	private String remark;
	private Date dateCreated;
	private Date lastUpdated;
	private String imageUrl;
	/**
	 * status is a String with no default, so compare it with equals.
	 */
	private String status;
	private String uid;
	/**
	 * relatedUserId and relatedUserUID are independent fields, and setting one leaves the other as
	 * it was.
	 */
	private String relatedUserId;
	private String relatedUserUID;
	/**
	 * cpoint has no default here, unlike the collection user record, which starts it at 1.
	 * getCpoint therefore returns null until it is set.
	 */
	private Integer cpoint;
	private String relatedTagTaskUID;
	private String relatedTagCatalogUID;	
	private String relatedTagImageUncatalogUID;
	private String relatedTagTaskCatalogItemUID;
	private String itemTitle;
	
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
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
	public String getRelatedTagCatalogUID() {
		return relatedTagCatalogUID;
	}
	public void setRelatedTagCatalogUID(String relatedTagCatalogUID) {
		this.relatedTagCatalogUID = relatedTagCatalogUID;
	}
	public String getRelatedTagImageUncatalogUID() {
		return relatedTagImageUncatalogUID;
	}
	public void setRelatedTagImageUncatalogUID(String relatedTagImageUncatalogUID) {
		this.relatedTagImageUncatalogUID = relatedTagImageUncatalogUID;
	}
	public String getRelatedTagTaskCatalogItemUID() {
		return relatedTagTaskCatalogItemUID;
	}
	public void setRelatedTagTaskCatalogItemUID(String relatedTagTaskCatalogItemUID) {
		this.relatedTagTaskCatalogItemUID = relatedTagTaskCatalogItemUID;
	}
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	/**
	 * uid stays null until setUid is called. With no equals or hashCode, two records with the same
	 * uid are still distinct objects.
	 */
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}		
	
}
