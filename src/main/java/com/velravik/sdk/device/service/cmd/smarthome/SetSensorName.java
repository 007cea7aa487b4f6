/*
 * Runs SetSensorName by handing the device info, a SetSensorNameRequest and a plain
 * BaseCmdResponse to the inherited nativeCall, and returns the int it gives back unchanged.
 */
package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetSensorNameRequest;

/**
 * Camera command of the smarthome family: SetSensorName.
 */
public class SetSensorName extends BaseCmd {
    public int call(CmdDeviceInfo info, SetSensorNameRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
