package com.velravik.sdk.platform.constant.device;

/**
 * How deep a battery device is put to sleep.
 */
public enum SuspendLevel {
    WAKE_UP(0), SUSPEND(1);

    private final int num;

    SuspendLevel(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
