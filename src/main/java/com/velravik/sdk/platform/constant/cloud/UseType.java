package com.velravik.sdk.platform.constant.cloud;

/**
 * Whether a cloud service of a device was ever used (bought or tried).
 */
public enum UseType {
    NOT_USED(0), USED(1);

    private final int num;

    UseType(int num) {
        this.num = num;
    }

    public static UseType getUseType(int num) {
        return num == USED.num ? USED : NOT_USED;
    }
}
