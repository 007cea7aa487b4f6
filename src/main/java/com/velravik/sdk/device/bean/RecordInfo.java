package com.velravik.sdk.device.bean;

/**
 * One recording on the camera's SD card: start and length in seconds.
 */
public class RecordInfo {
    long start_time;
    long length;
    int record_type;

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getRecord_type() {
        return record_type;
    }
}
