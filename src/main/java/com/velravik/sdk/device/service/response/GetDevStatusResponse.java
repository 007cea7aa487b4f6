package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getDevStatus: whether the camera is awake (0) or asleep.
 */
public class GetDevStatusResponse extends BaseCmdResponse {
    int status;

    public int getStatus() {
        return status;
    }
}
