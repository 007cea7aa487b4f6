/*
 * Runs the channel query by passing the device info, an NvrGetChannelsRequest and an
 * NvrGetChannelsResponse to the inherited nativeCall, and returns its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.nvr;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.NvrGetChannelsRequest;
import com.velravik.sdk.device.service.response.NvrGetChannelsResponse;

/**
 * Camera command of the nvr family: NvrGetChannel.
 */
public class NvrGetChannel extends BaseCmd {
    public int call(CmdDeviceInfo info, NvrGetChannelsRequest request, NvrGetChannelsResponse response) {
        return nativeCall(info, request, response);
    }
}
