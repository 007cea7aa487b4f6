/*
 * Runs GetSensorStatus by handing the device info, a GetSensorStatusRequest and a typed
 * GetSensorStatusResponse to the inherited nativeCall, and returns the int that call gives back
 * unchanged.
 */
package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetSensorStatusRequest;
import com.velravik.sdk.device.service.response.GetSensorStatusResponse;

/**
 * Camera command of the smarthome family: GetSensorStatus.
 */
public class GetSensorStatus extends BaseCmd {
    public int call(CmdDeviceInfo info, GetSensorStatusRequest request, GetSensorStatusResponse response) {
        return nativeCall(info, request, response);
    }
}
