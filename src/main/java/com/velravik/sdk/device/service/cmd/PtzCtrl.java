/*
 * Sends a pan/tilt move through the inherited native entry and returns the camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PtzCtrlRequest;

/**
 * Camera command: pan/tilt.
 */
public class PtzCtrl extends BaseCmd {
    /**
     * The plain response carries only code, so no position comes back.
     */
    public int call(CmdDeviceInfo info, PtzCtrlRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
