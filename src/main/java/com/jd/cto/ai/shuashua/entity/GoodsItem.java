/*
 * Read-only goods entry: the fields are private, with getters but no setters or constructor, so
 * values can arrive only by reflection or deserialization.
 */
package com.jd.cto.ai.shuashua.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and changing
 * members breaks old serialized data.
 */
public class GoodsItem implements Serializable {

	private String id;
	private String title;
	private String price;
	private String imageUrl;
	private String titleDetail;
	private String jifen;

	private String wareCount;
	private String relateWareCatalogId;
	private String keyLabel;

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getJifen() {
		return jifen;
	}

	public String getKeyLabel() {
		return keyLabel;
	}

	public String getPrice() {
		return price;
	}

	public String getRelateWareCatalogId() {
		return relateWareCatalogId;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleDetail() {
		return titleDetail;
	}

	public String getWareCount() {
		return wareCount;
	}

}
