/*
 * Plain mutable holder for one cloud recording file: its name, start and end times as longs, and
 * an int duration. Each accessor only reads or writes its own field, so nothing keeps the duration
 * consistent with the two times.
 */
package com.velravik.sdk.cloud.index;

public class CloudFileInfo {

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 时长
     */
    private int duration;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
