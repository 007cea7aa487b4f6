/*
 * Reads where the camera points; the native entry stores the answer in the GetDevDirectionResponse
 * passed in and returns the status.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetDevDirectionRequest;
import com.velravik.sdk.device.service.response.GetDevDirectionResponse;

/**
 * Camera command: where the camera points.
 */
public class GetDevDirection extends BaseCmd {
    /**
     * Mismatched argument types fail at compile time or on reflective invocation.
     */
    public int call(CmdDeviceInfo info, GetDevDirectionRequest request, GetDevDirectionResponse response) {
        return nativeCall(info, request, response);
    }
}
