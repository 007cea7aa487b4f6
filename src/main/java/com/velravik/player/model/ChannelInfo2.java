package com.velravik.player.model;

/**
 * A piece of SD-card recording to play: its id, the channel it plays on and its start (seconds).
 */
public class ChannelInfo2 {
    private String id;
    private int channelNum;
    private long startTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
