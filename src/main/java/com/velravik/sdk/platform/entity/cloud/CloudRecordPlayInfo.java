/*
 * Carries what is needed to open and seek in one cloud recording file, and is filled field by
 * field through its setters. The offset says where inside the file the wanted moment sits: for a
 * file whose startTime is 60000 and a wanted time of 75000, offset would be 15000 ms. toString
 * lists every field except signInfo.
 */
package com.velravik.sdk.platform.entity.cloud;

/**
 * What playing one cloud recording file takes: its id ("deviceId_startTime"), its signed URL
 * (path), size in bytes, start time (ms), the offset of the wanted time into it (ms), its length
 * (ms), channel and type (0 recording, 1 alarm clip).
 */
public class CloudRecordPlayInfo {
    private String id;
    private String path;
    /**
     * host and bucket have setters but no getters here; toString is their only reader in this
     * class.
     */
    private String host;
    private String bucket;
    private long size;
    private long offset;
    private long startTime;
    private long timeLen;
    private int channel;
    private int type;
    /**
     * The signature entry for this file; toString leaves it out.
     */
    private SignInfo signInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Like host and bucket, timeLen is read back only by toString.
     */
    public void setTimeLen(long timeLen) {
        this.timeLen = timeLen;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    @Override
    public String toString() {
        return "CloudRecordPlayInfo{id=" + id + ", path=" + path + ", host=" + host + ", bucket=" + bucket
                + ", size=" + size + ", offset=" + offset + ", startTime=" + startTime + ", timeLen=" + timeLen
                + ", channel=" + channel + ", type=" + type + "}";
    }
}
