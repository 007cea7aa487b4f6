/*
 * Runs GetModet by handing the device info, a GetModetRequest and a typed GetModetResponse to the
 * inherited nativeCall, and returns its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.ring;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetModetRequest;
import com.velravik.sdk.device.service.response.GetModetResponse;

/**
 * Camera command of the ring family: GetModet.
 */
public class GetModet extends BaseCmd {
    public int call(CmdDeviceInfo info, GetModetRequest request, GetModetResponse response) {
        return nativeCall(info, request, response);
    }
}
