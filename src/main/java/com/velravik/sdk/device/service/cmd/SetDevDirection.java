/*
 * Points the camera by passing the request to the native entry and returning the camera's status
 * code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetDevDirectionRequest;

/**
 * Camera command: point the camera.
 */
public class SetDevDirection extends BaseCmd {
    /**
     * GetDevDirection reads the resulting direction; here only code is filled.
     */
    public int call(CmdDeviceInfo info, SetDevDirectionRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
