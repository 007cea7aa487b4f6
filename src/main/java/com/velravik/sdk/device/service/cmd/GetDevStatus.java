/*
 * Reads the camera's awake-or-asleep state into the supplied response through the native entry,
 * returning the status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetDevStatusRequest;
import com.velravik.sdk.device.service.response.GetDevStatusResponse;

/**
 * Camera command: whether the camera is awake (0) or asleep.
 */
public class GetDevStatus extends BaseCmd {
    /**
     * The state lives in response; the int returned is the command's status, not the state itself.
     */
    public int call(CmdDeviceInfo info, GetDevStatusRequest request, GetDevStatusResponse response) {
        return nativeCall(info, request, response);
    }
}
