package com.velravik.sdk.platform.message.system;

/**
 * The platform's system message types: 1 share, 2 to 5 payments, 8 cloud expiry.
 */
public enum SdkSysMsgType {
    UNKNOWN(0), SHARE(1), PAY(2), RENEW(3), AUTO_RENEW(4), FREE_TRIAL(5), CLOUD_EXPIRE(8);

    private final int num;

    SdkSysMsgType(int num) {
        this.num = num;
    }

    /** Unknown numbers give UNKNOWN. */
    public static SdkSysMsgType type(int num) {
        for (SdkSysMsgType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
