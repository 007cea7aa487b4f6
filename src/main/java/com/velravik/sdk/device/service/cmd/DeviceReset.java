/*
 * Sends the factory-reset request through the inherited native entry and returns the camera's
 * status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.DeviceResetRequest;

/**
 * Camera command: reset the camera to its factory settings.
 */
public class DeviceReset extends BaseCmd {
    /**
     * The plain response carries only code; nothing else comes back.
     */
    public int call(CmdDeviceInfo info, DeviceResetRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
