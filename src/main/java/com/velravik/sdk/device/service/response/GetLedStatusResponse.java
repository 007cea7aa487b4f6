/*
 * Exposes the single status value of a getLedStatus answer; it reads 0 if never filled.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getLedStatus: status light.
 */
public class GetLedStatusResponse extends BaseCmdResponse {
    int status;

    public int getStatus() {
        return status;
    }
}
