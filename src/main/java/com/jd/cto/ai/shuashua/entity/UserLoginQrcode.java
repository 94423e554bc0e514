package com.jd.cto.ai.shuashua.entity;

/**
 * State of a PC-login QR code: "2" scanned, "3" granted, "4" cancelled.
 */
public class UserLoginQrcode {
    /**
     * Text codes: compare with "2".equals(status), not as numbers.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
