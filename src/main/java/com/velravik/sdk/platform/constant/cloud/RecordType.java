package com.velravik.sdk.platform.constant.cloud;

/**
 * The kind of a recording segment on the timeline: planned or alarm.
 */
public enum RecordType {
    PLAN_RECORD(1), ALERT_RECORD(2);

    private final int num;

    RecordType(int num) {
        this.num = num;
    }

    /** Unknown numbers give ALERT_RECORD. */
    public static RecordType getType(int num) {
        return num == PLAN_RECORD.num ? PLAN_RECORD : ALERT_RECORD;
    }
}
