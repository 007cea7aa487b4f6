package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetChanADVRequest;

/**
 * Camera command: choose the channels of the video stream and their layout.
 */
public class SetChanADV extends BaseCmd {
    public int call(CmdDeviceInfo info, SetChanADVRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
