/*
 * Sets the status light; unlike setters such as SetIcr, it passes a typed SetLedStatusResponse for
 * the native entry to fill.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.SetLedStatusRequest;
import com.velravik.sdk.device.service.response.SetLedStatusResponse;

/**
 * Camera command: set the status light.
 */
public class SetLedStatus extends BaseCmd {
    /**
     * Returns the camera's status code.
     */
    public int call(CmdDeviceInfo info, SetLedStatusRequest request, SetLedStatusResponse response) {
        return nativeCall(info, request, response);
    }
}
