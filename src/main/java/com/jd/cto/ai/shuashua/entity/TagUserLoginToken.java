package com.jd.cto.ai.shuashua.entity;

/**
 * Login session of a user: token is the appst of later requests, relatedUserID the account (phone).
 */
public class TagUserLoginToken {
    private String uid;
    private String token;
    /**
     * relatedUserUID and relatedUserID are different values; the account (phone) is relatedUserID.
     */
    private String relatedUserUID;
    private String relatedUserID;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRelatedUserUID() {
        return relatedUserUID;
    }

    public String getRelatedUserID() {
        return relatedUserID;
    }
}
