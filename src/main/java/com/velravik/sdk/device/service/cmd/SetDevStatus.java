package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetDevStatusRequest;

/**
 * Camera command: wake the camera (0) or put it to sleep.
 */
public class SetDevStatus extends BaseCmd {
    public int call(CmdDeviceInfo info, SetDevStatusRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
