/*
 * Forwards its typed request and plain response to the inherited native entry and returns the
 * camera's status code.
 */
package com.velravik.sdk.device.service.cmd.flight;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.FlightCMDRequest;

/**
 * Camera command of the flight family: FlightCMD.
 */
public class FlightCMD extends BaseCmd {
    /**
     * Only code is set on the plain response.
     */
    public int call(CmdDeviceInfo info, FlightCMDRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
