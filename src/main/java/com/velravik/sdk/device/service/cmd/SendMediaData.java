package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;

/**
 * Camera command: send one talk-back audio packet to the camera.
 */
public class SendMediaData extends BaseCmd {
    public int call(CmdDeviceInfo info, SendMediaDataRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
