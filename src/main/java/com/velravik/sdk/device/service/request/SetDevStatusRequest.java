/*
 * Carries a channel number and the status value for setDevStatus; both are plain ints, set
 * unchecked.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.setDevStatus.
 */
public class SetDevStatusRequest extends BaseCmdRequest {
    int ch_no;
    int status;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
