package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.response.StartVideoResponse;

/**
 * Camera command: start live video; the camera then pushes video packets.
 */
public class StartVideo extends BaseCmd {
    public int call(CmdDeviceInfo info, StartVideoRequest request, StartVideoResponse response) {
        return nativeCall(info, request, response);
    }
}
