/*
 * Runs NvrSetChannelInfo by passing the device info, an NvrSetChannelInfoRequest and a plain
 * BaseCmdResponse to the inherited nativeCall, and returns its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.nvr;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.NvrSetChannelInfoRequest;

/**
 * Camera command of the nvr family: NvrSetChannelInfo.
 */
public class NvrSetChannelInfo extends BaseCmd {
    public int call(CmdDeviceInfo info, NvrSetChannelInfoRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
