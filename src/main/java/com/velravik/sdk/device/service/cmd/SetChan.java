/*
 * Chooses the video stream's channels by passing the request to the native entry; only a status
 * code comes back.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetChanRequest;

/**
 * Camera command: choose the channels of the video stream.
 */
public class SetChan extends BaseCmd {
    /**
     * SetChanADV sets the layout as well.
     */
    public int call(CmdDeviceInfo info, SetChanRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
