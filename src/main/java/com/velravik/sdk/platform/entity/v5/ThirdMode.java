package com.velravik.sdk.platform.entity.v5;

/**
 * What a third-party sign-in hands the platform: an access token or an authorisation code.
 */
public enum ThirdMode {
    TOKEN(1), CODE(2);

    private final int type;

    ThirdMode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
