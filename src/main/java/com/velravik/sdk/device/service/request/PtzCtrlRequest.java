/*
 * Carries a channel number and a PTZ code; the code stays null and the channel 0 until their
 * setters are called, and neither is checked.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.ptzCtrl.
 */
public class PtzCtrlRequest extends BaseCmdRequest {
    int ch_no;
    PTZ code;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setCode(PTZ code) {
        this.code = code;
    }
}
