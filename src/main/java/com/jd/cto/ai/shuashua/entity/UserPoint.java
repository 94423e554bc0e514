package com.jd.cto.ai.shuashua.entity;

/**
 * A user's current points.
 */
public class UserPoint {
    /**
     * Long, not long: null when the value is unset.
     */
    private Long cpoint;

    public Long getCpoint() {
        return cpoint;
    }
}
