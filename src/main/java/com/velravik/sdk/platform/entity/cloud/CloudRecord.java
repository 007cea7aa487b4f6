package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.CloudRecordType;

/**
 * A cloud recording on a device's timeline: start and length in ms, and why it was made.
 */
public class CloudRecord {
    private long startTime;
    private long length;
    private CloudRecordType type;

    public CloudRecord(long startTime, long length, CloudRecordType type) {
        this.startTime = startTime;
        this.length = length;
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public CloudRecordType getType() {
        return type;
    }
}
