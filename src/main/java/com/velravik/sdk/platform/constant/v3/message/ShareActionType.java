package com.velravik.sdk.platform.constant.v3.message;

/**
 * What a device-share system message tells: a share offered, accepted, refused or taken back.
 */
public enum ShareActionType {
    UNKNOWN(0), SHARE(1), ACCEPT(2), REFUSE(3), CANCEL(4);

    private final int num;

    ShareActionType(int num) {
        this.num = num;
    }

    /** Unknown numbers give UNKNOWN. */
    public static ShareActionType type(int num) {
        for (ShareActionType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
