package com.jd.cto.ai.shuashua.entity;

/**
 * Login session of a user: token is the appst of later requests, relatedUserID the account (phone).
 */
public class TagUserLoginToken {
    private String uid;
    private String token;
    private String relatedUserUID;
    private String relatedUserID;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRelatedUserUID() {
        return relatedUserUID;
    }

    public void setRelatedUserUID(String relatedUserUID) {
        this.relatedUserUID = relatedUserUID;
    }

    public String getRelatedUserID() {
        return relatedUserID;
    }

    public void setRelatedUserID(String relatedUserID) {
        this.relatedUserID = relatedUserID;
    }
}
