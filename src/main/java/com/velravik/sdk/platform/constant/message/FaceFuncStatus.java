package com.velravik.sdk.platform.constant.message;

/**
 * Whether face recognition is on for a device.
 */
public enum FaceFuncStatus {
    OFF(0), ON(1);

    private final int value;

    FaceFuncStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FaceFuncStatus getFaceFuncStatus(int value) {
        return value == ON.value ? ON : OFF;
    }
}
