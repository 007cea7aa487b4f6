package com.velravik.sdk.platform.constant.base;

/**
 * The client's platform, as the sign-in requests name it.
 */
public enum AppType {
    ANDROID(1);

    private final int num;

    AppType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
