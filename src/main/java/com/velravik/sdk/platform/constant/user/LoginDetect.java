package com.velravik.sdk.platform.constant.user;

/**
 * Whether the platform checks for sign-ins on other phones.
 */
public enum LoginDetect {
    CLOSE(0), OPEN(1);

    private final int num;

    LoginDetect(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
