package com.velravik.sdk.device.service.cmd.psp;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetPSPRequest;

/**
 * Camera command: set a preset point where the camera points now.
 */
public class SetPSP extends BaseCmd {
    public int call(CmdDeviceInfo info, SetPSPRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
