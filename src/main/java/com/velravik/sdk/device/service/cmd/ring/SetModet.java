/*
 * Runs SetModet by passing the device info, a SetModetRequest and a plain BaseCmdResponse to the
 * inherited nativeCall, returning its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.ring;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetModetRequest;

/**
 * Camera command of the ring family: SetModet.
 */
public class SetModet extends BaseCmd {
    public int call(CmdDeviceInfo info, SetModetRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
