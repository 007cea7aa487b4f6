/*
 * Sets night infrared mode from the request through the native entry and returns the camera's
 * status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetIcrRequest;

/**
 * Camera command: set the night (infrared) mode.
 */
public class SetIcr extends BaseCmd {
    /**
     * Only code is filled; GetIcr reads the mode.
     */
    public int call(CmdDeviceInfo info, SetIcrRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
