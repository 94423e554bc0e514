/*
 * Public-field holder whose two strings default to null and two int counts to zero.
 */
package com.jd.cto.ai.shuashua.entity;

public class CardDataItem {
	public String imagePath;
	public String userName;
	public int likeNum;
	public int imageNum;
}
