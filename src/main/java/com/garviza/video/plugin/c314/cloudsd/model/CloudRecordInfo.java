/*
 * Holds a device serial, an array of file names, and a start and end time as longs, with a getter
 * and setter for each and no checks or conversion.
 */
package com.garviza.video.plugin.c314.cloudsd.model;

public class CloudRecordInfo {
    private String deviceSerial;
    private String[] fileNames;
    private long startTime;
    private long endTime;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /**
     * Returns the stored array itself, so changes the caller makes show in this object.
     */
    public String[] getFileNames() {
        return fileNames;
    }

    public void setFileNames(String[] fileNames) {
        this.fileNames = fileNames;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
