package com.jd.cto.ai.shuashua.entity;

/**
 * A user's balance in yuan.
 */
public class UserBalance {
    /**
     * Float, so null when unset; fractions of a yuan, e.g. 12.5.
     */
    private Float balance;

    public Float getBalance() {
        return balance;
    }
}
