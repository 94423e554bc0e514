/*
 * Mutable bean for an audit entry that ties an image URL to a user, a task, a catalog and two task
 * packages, and carries four image counts and an audit status. No field has an initializer, so
 * every field is null until it is set. Each setter stores its argument unchanged, with no checks.
 * Each getter and setter pair works on one private field, so the instance is the only shared state
 * and no call order is required.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

/**
 * There is no equals or hashCode, so two records with the same uid compare unequal unless they are
 * the same object. Unlike the collection file record, this class is not Serializable.
 */
public class AuditTagMasterImageRelationUserRecord {
 private String remark;
 private Date dateCreated;
 private Date lastUpdated;
 private String imageUrl;
 private String relatedTagMasterImageUnrelationUID;//关联图片关联表
 private String relatedTagMasterImageRelationUserRecordUID;//关联图片关联表
 private String relatedTagImageUncatalogUID;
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
 public String getRelatedTagMasterImageUnrelationUID() {
  return relatedTagMasterImageUnrelationUID;
 }
 public void setRelatedTagMasterImageUnrelationUID(
   String relatedTagMasterImageUnrelationUID) {
  this.relatedTagMasterImageUnrelationUID = relatedTagMasterImageUnrelationUID;
 }
 public String getRelatedTagMasterImageRelationUserRecordUID() {
  return relatedTagMasterImageRelationUserRecordUID;
 }
 public void setRelatedTagMasterImageRelationUserRecordUID(
   String relatedTagMasterImageRelationUserRecordUID) {
  this.relatedTagMasterImageRelationUserRecordUID = relatedTagMasterImageRelationUserRecordUID;
 }
 public String getRelatedTagImageUncatalogUID() {
  return relatedTagImageUncatalogUID;
 }
 public void setRelatedTagImageUncatalogUID(String relatedTagImageUncatalogUID) {
  this.relatedTagImageUncatalogUID = relatedTagImageUncatalogUID;
 }
 public String getRelatedUserUID() {
  return relatedUserUID;
 }
 public void setRelatedUserUID(String relatedUserUID) {
  this.relatedUserUID = relatedUserUID;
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
 public String getRelatedUserTagTaskPackageUID() {
  return relatedUserTagTaskPackageUID;
 }
 public void setRelatedUserTagTaskPackageUID(String relatedUserTagTaskPackageUID) {
  this.relatedUserTagTaskPackageUID = relatedUserTagTaskPackageUID;
 }
 /**
  * The count getters return Integer and return null when the count was never set, so unboxing the
  * result into an int throws NullPointerException.
  */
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
  * Audit status is a free-form String. Compare it with equals, since the setter accepts any value,
  * including null.
  */
 public String getAuditStatus() {
  return auditStatus;
 }
 public void setAuditStatus(String auditStatus) {
  this.auditStatus = auditStatus;
 }
 public Integer getAuditedImageCount() {
  return auditedImageCount;
 }
 public void setAuditedImageCount(Integer auditedImageCount) {
  this.auditedImageCount = auditedImageCount;
 }
 /**
  * No relation between the OK count, the audited count and the image count is checked here, so
  * callers keep them consistent themselves.
  */
 public Integer getAuditedImageOKCount() {
  return auditedImageOKCount;
 }
 public void setAuditedImageOKCount(Integer auditedImageOKCount) {
  this.auditedImageOKCount = auditedImageOKCount;
 }
 /**
  * These fields are declared after the accessors that use them. Java resolves fields by name
  * across the whole class body, so moving them changes nothing.
  */
 private String relatedUserUID;
 private String relatedTagTaskUID;
 private String relatedTagCatalogUID;
 private String relatedUserTagTaskPackageUID;
 private Integer imageCount;
 private Integer tagingImageCount;

 private String auditStatus;
 private Integer auditedImageCount;
 private Integer auditedImageOKCount;
 private String relatedAuditUserTagTaskPackageUID;
 public String getRelatedAuditUserTagTaskPackageUID() {
  return relatedAuditUserTagTaskPackageUID;
 }
 public void setRelatedAuditUserTagTaskPackageUID(
   String relatedAuditUserTagTaskPackageUID) {
  this.relatedAuditUserTagTaskPackageUID = relatedAuditUserTagTaskPackageUID;
 }
 public String getUid() {
  return uid;
 }
 public void setUid(String uid) {
  this.uid = uid;
 }
 /**
  * uid also has no default, so a record built with the no-argument constructor has a null uid
  * until setUid is called.
  */
 private String uid;
}
