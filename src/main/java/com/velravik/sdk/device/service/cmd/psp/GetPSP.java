/*
 * Passes the device info, a GetPSPRequest holding the channel, and a typed GetPSPResponse to the
 * inherited nativeCall, and returns its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.psp;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetPSPRequest;
import com.velravik.sdk.device.service.response.GetPSPResponse;

/**
 * Camera command: the preset points.
 */
public class GetPSP extends BaseCmd {
    public int call(CmdDeviceInfo info, GetPSPRequest request, GetPSPResponse response) {
        return nativeCall(info, request, response);
    }
}
