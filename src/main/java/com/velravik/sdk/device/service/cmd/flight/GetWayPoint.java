/*
 * Forwards the typed request and GetWayPointResponse to the inherited native entry, which fills
 * response and returns status.
 */
package com.velravik.sdk.device.service.cmd.flight;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetWayPointRequest;
import com.velravik.sdk.device.service.response.GetWayPointResponse;

/**
 * Camera command of the flight family: GetWayPoint.
 */
public class GetWayPoint extends BaseCmd {
    /**
     * Mismatched argument types fail at compile time or on reflective invocation.
     */
    public int call(CmdDeviceInfo info, GetWayPointRequest request, GetWayPointResponse response) {
        return nativeCall(info, request, response);
    }
}
