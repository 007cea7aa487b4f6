/*
 * Runs DelPair by handing the device info, a DelPairRequest and a plain BaseCmdResponse to the
 * inherited nativeCall, and returns its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.DelPairRequest;

/**
 * Camera command of the smarthome family: DelPair.
 */
public class DelPair extends BaseCmd {
    public int call(CmdDeviceInfo info, DelPairRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
