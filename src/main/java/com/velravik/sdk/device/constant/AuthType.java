package com.velravik.sdk.device.constant;

/**
 * Kind of token given to the device library with the user (SdkManager.setUser).
 */
public enum AuthType {
    PASSWORD(0), TOKEN(1);

    private final int value;

    AuthType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
