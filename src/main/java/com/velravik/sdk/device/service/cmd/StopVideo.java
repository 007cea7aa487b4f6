/*
 * Stops live video started by StartVideo through the inherited native entry and returns the status
 * code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.StopVideoRequest;

/**
 * Camera command: stop live video.
 */
public class StopVideo extends BaseCmd {
    /**
     * Response gets only code.
     */
    public int call(CmdDeviceInfo info, StopVideoRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
