/*
 * Reads the gesture call mode by forwarding the typed request and response to the inherited native
 * entry.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetGestureCallStatusRequest;
import com.velravik.sdk.device.service.response.GetGestureCallStatusResponse;

/**
 * Camera command: gesture call mode.
 */
public class GetGestureCallStatus extends BaseCmd {
    /**
     * The mode is written into response in place; the returned int is the camera's status code.
     */
    public int call(CmdDeviceInfo info, GetGestureCallStatusRequest request, GetGestureCallStatusResponse response) {
        return nativeCall(info, request, response);
    }
}
