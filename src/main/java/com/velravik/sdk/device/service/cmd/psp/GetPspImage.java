/*
 * Passes the device info, a GetPspImageRequest with channel and preset id, and a typed
 * GetPspImageResponse to the inherited nativeCall, returning its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.psp;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetPspImageRequest;
import com.velravik.sdk.device.service.response.GetPspImageResponse;

/**
 * Camera command: the picture of a preset point.
 */
public class GetPspImage extends BaseCmd {
    public int call(CmdDeviceInfo info, GetPspImageRequest request, GetPspImageResponse response) {
        return nativeCall(info, request, response);
    }
}
