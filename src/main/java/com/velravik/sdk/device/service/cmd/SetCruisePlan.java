/*
 * Writes one timed cruise plan through the inherited native entry; only the camera's status code
 * comes back.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetCruisePlanRequest;

/**
 * Camera command: set a timed cruise plan.
 */
public class SetCruisePlan extends BaseCmd {
    /**
     * GetCruisePlan returns the stored plans.
     */
    public int call(CmdDeviceInfo info, SetCruisePlanRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
