/*
 * Carries the channel and mode of setIcr; its channel field is named channelNo, where sibling
 * requests use ch_no.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.setIcr.
 */
public class SetIcrRequest extends BaseCmdRequest {
    int channelNo;
    int mode;

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
