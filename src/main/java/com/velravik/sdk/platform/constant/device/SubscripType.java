package com.velravik.sdk.platform.constant.device;

/**
 * Whether a device added to the account takes cloud subscriptions.
 */
public enum SubscripType {
    NOT_SUPPORT_SUBSCRIPTION(0), SUPPORT_SUBSCRIPTION(1);

    private final int num;

    SubscripType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
