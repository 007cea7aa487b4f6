package com.velravik.sdk.platform.entity.v5;

/**
 * The third-party account a user signs in with.
 */
public enum AccountType {
    VELRAVIK(0), HUAWEI(7);

    private final int type;

    AccountType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
