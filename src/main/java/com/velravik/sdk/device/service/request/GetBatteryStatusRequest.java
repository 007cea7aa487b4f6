/*
 * Carries one channel number, named channelNo here rather than ch_no, and 0 until setChannelNo
 * runs.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.getBatteryStatus.
 */
public class GetBatteryStatusRequest extends BaseCmdRequest {
    int channelNo;

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
