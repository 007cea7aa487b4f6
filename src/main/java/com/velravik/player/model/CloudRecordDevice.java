/*
 * Groups a Device with its cloud record play entries and a start and end time. The times are set
 * separately from construction and stay 0 until their setters run. The records list is kept as
 * passed in, and no setter replaces it.
 */
package com.velravik.player.model;

import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

public class CloudRecordDevice {
    Device device;
    List<CloudRecordPlayInfo> records;
    long startTime, endTime;

    public CloudRecordDevice(Device device, List<CloudRecordPlayInfo> records) {
        this.device = device;
        this.records = records;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public List<CloudRecordPlayInfo> getRecords() {
        return records;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {

        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
