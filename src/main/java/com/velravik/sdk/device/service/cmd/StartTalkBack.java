package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.StartTalkBackRequest;
import com.velravik.sdk.device.service.response.StartTalkBackResponse;

/**
 * Camera command: open talk-back: the camera plays the audio the phone sends.
 */
public class StartTalkBack extends BaseCmd {
    public int call(CmdDeviceInfo info, StartTalkBackRequest request, StartTalkBackResponse response) {
        return nativeCall(info, request, response);
    }
}
