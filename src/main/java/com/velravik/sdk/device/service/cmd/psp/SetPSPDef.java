/*
 * Passes the device info, a SetPSPDefRequest and a plain BaseCmdResponse to the inherited
 * nativeCall, and returns the int that call gives back unchanged.
 */
package com.velravik.sdk.device.service.cmd.psp;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetPSPDefRequest;

/**
 * Camera command: set the default preset point.
 */
public class SetPSPDef extends BaseCmd {
    public int call(CmdDeviceInfo info, SetPSPDefRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
