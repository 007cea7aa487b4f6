/*
 * Runs NvrGetChannelInfo by handing the device info, an NvrGetChannelInfoRequest and an
 * NvrGetChannelInfoResponse to the inherited nativeCall, and returns the int that call gives back
 * unchanged.
 */
package com.velravik.sdk.device.service.cmd.nvr;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.NvrGetChannelInfoRequest;
import com.velravik.sdk.device.service.response.NvrGetChannelInfoResponse;

/**
 * Camera command of the nvr family: NvrGetChannelInfo.
 */
public class NvrGetChannelInfo extends BaseCmd {
    public int call(CmdDeviceInfo info, NvrGetChannelInfoRequest request, NvrGetChannelInfoResponse response) {
        return nativeCall(info, request, response);
    }
}
