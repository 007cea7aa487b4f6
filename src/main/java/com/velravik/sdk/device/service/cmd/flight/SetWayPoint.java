/*
 * Runs the SetWayPoint command by passing the device info, a SetWayPointRequest and a plain
 * BaseCmdResponse to the inherited nativeCall, and returns its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.flight;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetWayPointRequest;

/**
 * Camera command of the flight family: SetWayPoint.
 */
public class SetWayPoint extends BaseCmd {
    public int call(CmdDeviceInfo info, SetWayPointRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
