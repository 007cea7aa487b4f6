/*
 * Reads the camera's IP address into the GetNetInfoResponse passed in, via the inherited native
 * entry, and returns status.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetNetInfoRequest;
import com.velravik.sdk.device.service.response.GetNetInfoResponse;

/**
 * Camera command: the camera's IP address.
 */
public class GetNetInfo extends BaseCmd {
    /**
     * The address arrives only in response.
     */
    public int call(CmdDeviceInfo info, GetNetInfoRequest request, GetNetInfoResponse response) {
        return nativeCall(info, request, response);
    }
}
