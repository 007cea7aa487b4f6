/*
 * Passes a FlightControlRequest to the inherited native entry unchanged and returns the status
 * code it produces.
 */
package com.velravik.sdk.device.service.cmd.flight;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.FlightControlRequest;

/**
 * Camera command of the flight family: FlightControl.
 */
public class FlightControl extends BaseCmd {
    /**
     * The plain response carries no data beyond code.
     */
    public int call(CmdDeviceInfo info, FlightControlRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
