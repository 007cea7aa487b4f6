package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.StartAudioRequest;
import com.velravik.sdk.device.service.response.StartAudioResponse;

/**
 * Camera command: start live sound; the camera then pushes audio packets.
 */
public class StartAudio extends BaseCmd {
    public int call(CmdDeviceInfo info, StartAudioRequest request, StartAudioResponse response) {
        return nativeCall(info, request, response);
    }
}
