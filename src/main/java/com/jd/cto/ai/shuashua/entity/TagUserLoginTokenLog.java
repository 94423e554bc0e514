package com.jd.cto.ai.shuashua.entity;

/**
 * Login log entry; its uid is kept as tokenLogUID for the next sign-in.
 */
public class TagUserLoginTokenLog {
    /**
     * Null unless filled; the class has no setter or constructor.
     */
    private String uid;

    public String getUid() {
        return uid;
    }
}
