/*
 * Carries the single mode value of setGestureCallStatus; unlike its sibling requests it has no
 * channel number.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.setGestureCallStatus.
 */
public class SetGestureCallStatusRequest extends BaseCmdRequest {
    int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }
}
