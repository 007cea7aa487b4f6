/*
 * Runs GetMotimePlan by passing the device info, a GetMotimePlanRequest and a typed
 * GetMotimePlanResponse to the inherited nativeCall, and returns its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.ring;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetMotimePlanRequest;
import com.velravik.sdk.device.service.response.GetMotimePlanResponse;

/**
 * Camera command of the ring family: GetMotimePlan.
 */
public class GetMotimePlan extends BaseCmd {
    public int call(CmdDeviceInfo info, GetMotimePlanRequest request, GetMotimePlanResponse response) {
        return nativeCall(info, request, response);
    }
}
