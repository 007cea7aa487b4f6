/*
 * Sets live video quality; the native entry fills the supplied SetVideoResponse and returns the
 * camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.response.SetVideoResponse;

/**
 * Camera command: set the live video quality.
 */
public class SetVideo extends BaseCmd {
    /**
     * Results are read from response after return.
     */
    public int call(CmdDeviceInfo info, SetVideoRequest request, SetVideoResponse response) {
        return nativeCall(info, request, response);
    }
}
