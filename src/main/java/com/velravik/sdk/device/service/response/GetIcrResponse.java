package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getIcr: night (infrared) mode.
 */
public class GetIcrResponse extends BaseCmdResponse {
    int mode;

    public int getMode() {
        return mode;
    }
}
