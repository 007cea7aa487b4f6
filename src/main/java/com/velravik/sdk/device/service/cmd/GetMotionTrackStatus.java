/*
 * Reads whether motion tracking is on; the native entry fills the supplied response and returns
 * the camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.response.GetMotionTrackStatusResponse;

/**
 * Camera command: motion tracking.
 */
public class GetMotionTrackStatus extends BaseCmd {
    /**
     * SetMotionTrackStatus changes the value read here.
     */
    public int call(CmdDeviceInfo info, GetMotionTrackStatusRequest request, GetMotionTrackStatusResponse response) {
        return nativeCall(info, request, response);
    }
}
