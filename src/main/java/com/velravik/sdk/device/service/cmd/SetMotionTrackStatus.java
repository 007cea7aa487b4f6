/*
 * Switches motion tracking via the inherited native entry, returning the camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetMotionTrackStatusRequest;

/**
 * Camera command: turn motion tracking on or off.
 */
public class SetMotionTrackStatus extends BaseCmd {
    /**
     * Only code is filled in response; GetMotionTrackStatus reads the state back.
     */
    public int call(CmdDeviceInfo info, SetMotionTrackStatusRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
