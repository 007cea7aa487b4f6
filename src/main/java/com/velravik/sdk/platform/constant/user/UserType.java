package com.velravik.sdk.platform.constant.user;

/**
 * The kind of account name a user signs in with.
 */
public enum UserType {
    PHONE(1), EMAIL(2);

    private final int num;

    UserType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
