/*
 * Sets picture orientation from the request through the inherited native entry and returns the
 * status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetFlipRequest;

/**
 * Camera command: set the picture orientation.
 */
public class SetFlip extends BaseCmd {
    /**
     * Response gets only code; GetFlip reads the orientation back.
     */
    public int call(CmdDeviceInfo info, SetFlipRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
