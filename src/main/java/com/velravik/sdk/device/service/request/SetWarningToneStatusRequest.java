/*
 * Request that sets a channel's warning tone status and volume.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class SetWarningToneStatusRequest extends BaseCmdRequest {
    int ch_no;
    int status;

    /**
     * Leaves the channel, status and volume at 0 until the setters run.
     */
    public SetWarningToneStatusRequest() {
    }

    /**
     * Status and volume are stored exactly as given.
     */
    public SetWarningToneStatusRequest(int ch_no, int status,int volume) {
        this.ch_no = ch_no;
        this.status = status;
        this.volume = volume;
    }

    /**
     * Maps open to status 1 and closed to 0, and always sets the volume to 100.
     */
    public SetWarningToneStatusRequest(int ch_no,boolean open) {
        this.ch_no = ch_no;
        this.status = open?1:0;
        this.volume = 100;
    }


    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    int volume;

    @Override
    public String toString() {
        return "SetWarningToneStatusRequest{" +
                "ch_no=" + ch_no +
                ", status=" + status +
                ", volume=" + volume +
                '}';
    }
}
