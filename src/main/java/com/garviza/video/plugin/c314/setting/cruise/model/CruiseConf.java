/*
 * Holds one channel's cruise configuration as plain mutable fields, passed between the presenter
 * and the device's get and set requests. Each has- flag is copied into the set request next to its
 * value. No field is checked against a range here, so any int is accepted.
 */
package com.garviza.video.plugin.c314.setting.cruise.model;

public class CruiseConf {
    private int channel;
    private int mode;
    private boolean hasStayDuration;
    private int stayDuration;
    private boolean hasStatus;
    private int status;

    /**
     * Leaves hasStatus false and status 0, so a set request built from this object carries those
     * defaults unless the setters change them.
     */
    public CruiseConf(int channel,int mode, boolean hasStayDuration, int stayDuration) {
        this.channel = channel;
        this.mode = mode;
        this.hasStayDuration = hasStayDuration;
        this.stayDuration = stayDuration;
    }

    /**
     * Every field starts at its Java default (0 or false); the load path fills only mode,
     * hasStatus and status on an object made here.
     */
    public CruiseConf(){

    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean getHasStayDuration() {
        return hasStayDuration;
    }

    public void setHasStayDuration(boolean hasStayDuration) {
        this.hasStayDuration = hasStayDuration;
    }

    public int getStayDuration() {
        return stayDuration;
    }

    public void setStayDuration(int stayDuration) {
        this.stayDuration = stayDuration;
    }

    public boolean getHasStatus() {
        return hasStatus;
    }

    public void setHasStatus(boolean hasStatus) {
        this.hasStatus = hasStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
