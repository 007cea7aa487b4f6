/*
 * Sets the gesture call mode by handing the request to the inherited native entry, which returns
 * the camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetGestureCallStatusRequest;

/**
 * Camera command: set the gesture call mode.
 */
public class SetGestureCallStatus extends BaseCmd {
    /**
     * Read the mode back with GetGestureCallStatus.
     */
    public int call(CmdDeviceInfo info, SetGestureCallStatusRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
