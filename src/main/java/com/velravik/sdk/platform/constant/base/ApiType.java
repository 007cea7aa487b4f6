package com.velravik.sdk.platform.constant.base;

/**
 * The kind of app core the plug-in signs in as (the manifest's VELRAVIK_API_TYPE).
 */
public enum ApiType {
    NORMAL(0), CORE(1);

    private final int num;

    ApiType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** Unknown numbers give NORMAL. */
    public static ApiType getApiType(int num) {
        for (ApiType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return NORMAL;
    }
}
