/*
 * Runs NvrDelChannel by handing the device info, an NvrDelChannelRequest and an
 * NvrDelChannelResponse to the inherited nativeCall, and returns that call's int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.nvr;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.NvrDelChannelRequest;
import com.velravik.sdk.device.service.response.NvrDelChannelResponse;

/**
 * Camera command of the nvr family: NvrDelChannel.
 */
public class NvrDelChannel extends BaseCmd {
    public int call(CmdDeviceInfo info, NvrDelChannelRequest request, NvrDelChannelResponse response) {
        return nativeCall(info, request, response);
    }
}
