package com.velravik.sdk.platform.constant.cloud;

/**
 * Why a cloud recording was made: on the recording plan, or on an alarm.
 */
public enum CloudRecordType {
    PLAN(1), ALARM(2);

    private final int num;

    CloudRecordType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** Unknown numbers give ALARM. */
    public static CloudRecordType getType(int num) {
        return num == PLAN.num ? PLAN : ALARM;
    }
}
