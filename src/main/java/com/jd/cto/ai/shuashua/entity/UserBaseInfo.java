/*
 * A read-only value holder: its six fields have getters and no setters, so nothing here can change
 * them after creation.
 */
package com.jd.cto.ai.shuashua.entity;

import java.util.Date;

/**
 * A user's profile as the user centre shows it.
 */
public class UserBaseInfo {
    private String imgUrl;
    private String name;
    private String sex;
    private String telnumber;
    private String userNumber;
    private Date dateCreated;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getTelnumber() {
        return telnumber;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public Date getDateCreated() {
        // This returns the Date field itself, not a copy, so a caller that changes it changes this
        // object.
        return dateCreated;
    }
}
