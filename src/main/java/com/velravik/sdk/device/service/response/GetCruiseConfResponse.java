/*
 * Exposes the mode, has_status flag and status of a getCruiseConf answer; nothing here sets them,
 * and unfilled fields read as 0 or false.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getCruiseConf: cruise settings.
 */
public class GetCruiseConfResponse extends BaseCmdResponse {
    int mode;
    boolean has_status;
    int status;

    public int getMode() {
        return mode;
    }

    public boolean isHas_status() {
        return has_status;
    }

    public int getStatus() {
        return status;
    }
}
