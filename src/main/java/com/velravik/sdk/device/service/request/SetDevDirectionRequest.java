/*
 * Carries a channel number and the x and y angles to point that channel's camera to, for the
 * setDevDirection command.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.setDevDirection.
 */
public class SetDevDirectionRequest extends BaseCmdRequest {
    int ch_no;
    int angle_x;
    int angle_y;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setAngle_x(int angle_x) {
        this.angle_x = angle_x;
    }

    public void setAngle_y(int angle_y) {
        this.angle_y = angle_y;
    }
}
