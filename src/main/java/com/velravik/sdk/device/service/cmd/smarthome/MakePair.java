/*
 * Runs MakePair by passing the device info, a MakePairRequest and a plain BaseCmdResponse to the
 * inherited nativeCall, and returns its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.MakePairRequest;

/**
 * Camera command of the smarthome family: MakePair.
 */
public class MakePair extends BaseCmd {
    public int call(CmdDeviceInfo info, MakePairRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
