package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.response.GetConnecitonInfoResponse;

/**
 * Camera command: who is connected to the camera and what they watch.
 */
public class GetConnectionInfo extends BaseCmd {
    public int call(CmdDeviceInfo info, BaseCmdRequest request, GetConnecitonInfoResponse response) {
        return nativeCall(info, request, response);
    }
}
