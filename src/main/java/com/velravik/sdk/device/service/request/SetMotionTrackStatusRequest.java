/*
 * Carries a channel number and the MotionTrackStatus for setMotionTrackStatus; the status is an
 * enum reference and stays null until its setter runs.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.setMotionTrackStatus.
 */
public class SetMotionTrackStatusRequest extends BaseCmdRequest {
    int ch_no;
    MotionTrackStatus status;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setStatus(MotionTrackStatus status) {
        this.status = status;
    }
}
