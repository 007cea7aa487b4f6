/*
 * Runs NvrAddChannel by passing the device info, an NvrAddChannelRequest and an
 * NvrAddChannelResponse to the inherited nativeCall, and returns its int result as it comes back.
 */
package com.velravik.sdk.device.service.cmd.nvr;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.NvrAddChannelRequest;
import com.velravik.sdk.device.service.response.NvrAddChannelResponse;

/**
 * Camera command of the nvr family: NvrAddChannel.
 */
public class NvrAddChannel extends BaseCmd {
    public int call(CmdDeviceInfo info, NvrAddChannelRequest request, NvrAddChannelResponse response) {
        return nativeCall(info, request, response);
    }
}
