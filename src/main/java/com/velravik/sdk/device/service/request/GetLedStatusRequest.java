/*
 * Request for the LED status of one channel, carrying only the channel number ch_no.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class GetLedStatusRequest extends BaseCmdRequest {
    int ch_no;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    @Override
    public String toString() {
        return "GetLedStatusCallRequest{" +
                "ch_no=" + ch_no +
                '}';
    }
}
