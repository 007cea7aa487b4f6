/*
 * Carries a channel number and a FlipType for setFlip; the flip type stays null until setFlip_type
 * is called.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.setFlip.
 */
public class SetFlipRequest extends BaseCmdRequest {
    int ch_no;
    FlipType flip_type;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setFlip_type(FlipType flip_type) {
        this.flip_type = flip_type;
    }
}
