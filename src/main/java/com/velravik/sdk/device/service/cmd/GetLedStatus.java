/*
 * Reads the status light setting into the given response via the shared native entry, returning
 * the camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetLedStatusRequest;
import com.velravik.sdk.device.service.response.GetLedStatusResponse;

/**
 * Camera command: status light.
 */
public class GetLedStatus extends BaseCmd {
    /**
     * SetLedStatus writes the same setting.
     */
    public int call(CmdDeviceInfo info, GetLedStatusRequest request, GetLedStatusResponse response) {
        return nativeCall(info, request, response);
    }
}
