/*
 * Runs SetMotimePlan by handing the device info, a SetMotimePlanRequest and a plain
 * BaseCmdResponse to the inherited nativeCall, and returns its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.ring;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetMotimePlanRequest;

/**
 * Camera command of the ring family: SetMotimePlan.
 */
public class SetMotimePlan extends BaseCmd {
    public int call(CmdDeviceInfo info, SetMotimePlanRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
