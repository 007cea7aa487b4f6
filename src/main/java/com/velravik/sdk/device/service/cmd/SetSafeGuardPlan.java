/*
 * Writes guard plans and detection levels through the inherited native entry, returning the
 * camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetSafeGuardPlanRequest;

/**
 * Camera command: set the guard plans and their detection levels.
 */
public class SetSafeGuardPlan extends BaseCmd {
    /**
     * GetSafeGuardPlan reads them back; the plain response carries only code.
     */
    public int call(CmdDeviceInfo info, SetSafeGuardPlanRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
