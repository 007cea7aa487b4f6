package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetSafeGuardPlanRequest;
import com.velravik.sdk.device.service.response.GetSafeGuardPlanResponse;

/**
 * Camera command: the guard plans and the detection levels they alarm with.
 */
public class GetSafeGuardPlan extends BaseCmd {
    public int call(CmdDeviceInfo info, GetSafeGuardPlanRequest request, GetSafeGuardPlanResponse response) {
        return nativeCall(info, request, response);
    }
}
