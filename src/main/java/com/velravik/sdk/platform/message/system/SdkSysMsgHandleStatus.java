package com.velravik.sdk.platform.message.system;

/**
 * Whether the user has dealt with a system message.
 */
public enum SdkSysMsgHandleStatus {
    UNHANDLED(0), HANDLED(1);

    private final int num;

    SdkSysMsgHandleStatus(int num) {
        this.num = num;
    }

    public static SdkSysMsgHandleStatus status(int num) {
        return num == HANDLED.num ? HANDLED : UNHANDLED;
    }
}
