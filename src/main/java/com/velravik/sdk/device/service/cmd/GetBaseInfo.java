/*
 * Queries the firmware API version; the native entry writes it into the supplied
 * GetBaseInfoResponse and returns the status.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;

/**
 * Camera command: the camera's firmware API version.
 */
public class GetBaseInfo extends BaseCmd {
    /**
     * The caller owns response and reads it after the call returns.
     */
    public int call(CmdDeviceInfo info, GetBaseInfoRequest request, GetBaseInfoResponse response) {
        return nativeCall(info, request, response);
    }
}
