/*
 * Sends the reboot request through the inherited native entry and returns the camera's status
 * code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.DeviceRebootRequest;

/**
 * Camera command: restart the camera.
 */
public class DeviceReboot extends BaseCmd {
    /**
     * The response holds only a code, so a reboot yields no data.
     */
    public int call(CmdDeviceInfo info, DeviceRebootRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
