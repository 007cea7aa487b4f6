/*
 * Passes the device info, a CallPSPRequest naming channel and preset id, and a plain
 * BaseCmdResponse to the inherited nativeCall, returning its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.psp;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.CallPSPRequest;

/**
 * Camera command: turn to a preset point.
 */
public class CallPSP extends BaseCmd {
    public int call(CmdDeviceInfo info, CallPSPRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
