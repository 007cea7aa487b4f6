/*
 * Runs ListSensor by handing the device info, a ListSensorRequest and a typed ListSensorResponse
 * to the inherited nativeCall, and returns the int that call gives back unchanged.
 */
package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.ListSensorRequest;
import com.velravik.sdk.device.service.response.ListSensorResponse;

/**
 * Camera command of the smarthome family: ListSensor.
 */
public class ListSensor extends BaseCmd {
    public int call(CmdDeviceInfo info, ListSensorRequest request, ListSensorResponse response) {
        return nativeCall(info, request, response);
    }
}
