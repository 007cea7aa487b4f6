/*
 * Forwards the request and typed FlightStatusResponse to the native entry, which fills response
 * and returns the status code.
 */
package com.velravik.sdk.device.service.cmd.flight;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.FlightStatusRequest;
import com.velravik.sdk.device.service.response.FlightStatusResponse;

/**
 * Camera command of the flight family: FlightStatus.
 */
public class FlightStatus extends BaseCmd {
    /**
     * Read results from response, not from the int.
     */
    public int call(CmdDeviceInfo info, FlightStatusRequest request, FlightStatusResponse response) {
        return nativeCall(info, request, response);
    }
}
