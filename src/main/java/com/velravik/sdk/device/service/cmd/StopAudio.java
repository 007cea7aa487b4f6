/*
 * Stops live sound through the inherited native entry, pairing with StartAudio, and returns the
 * camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.StopAudioRequest;

/**
 * Camera command: stop live sound.
 */
public class StopAudio extends BaseCmd {
    /**
     * The plain response carries only code.
     */
    public int call(CmdDeviceInfo info, StopAudioRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
