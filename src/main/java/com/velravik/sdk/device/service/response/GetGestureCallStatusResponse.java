package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getGestureCallStatus: gesture call mode.
 */
public class GetGestureCallStatusResponse extends BaseCmdResponse {
    int mode;

    public int getMode() {
        return mode;
    }
}
