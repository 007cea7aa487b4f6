/*
 * Fetches timed cruise plans into the supplied response via the shared native entry and returns
 * the camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetCruisePlanRequest;
import com.velravik.sdk.device.service.response.GetCruisePlanResponse;

/**
 * Camera command: timed cruise plans.
 */
public class GetCruisePlan extends BaseCmd {
    /**
     * Results go into response in place; the return value carries only status.
     */
    public int call(CmdDeviceInfo info, GetCruisePlanRequest request, GetCruisePlanResponse response) {
        return nativeCall(info, request, response);
    }
}
