package com.velravik.sdk.platform.constant.v3.message;

/**
 * Where a message's recording is kept.
 */
public enum RecordStoreSite {
    NONE(0), CLOUD(1), SD_CARD(2);

    private final int num;

    RecordStoreSite(int num) {
        this.num = num;
    }

    /** Unknown numbers give NONE. */
    public static RecordStoreSite getRecordStoreSite(int num) {
        for (RecordStoreSite site : values()) {
            if (site.num == num) {
                return site;
            }
        }
        return NONE;
    }
}
