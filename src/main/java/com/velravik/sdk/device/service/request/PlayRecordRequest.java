/*
 * Carries a channel number and a long time_stamp for playback, both 0 until their setters run;
 * nothing in the class checks either value.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.playRecord.
 */
public class PlayRecordRequest extends BaseCmdRequest {
    int ch_no;
    long time_stamp;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }
}
