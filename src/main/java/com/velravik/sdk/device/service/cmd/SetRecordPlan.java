/*
 * Writes a single SD-card recording plan through the native entry and returns the camera's status
 * code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetRecordPlanRequest;

/**
 * Camera command: set one SD-card recording plan.
 */
public class SetRecordPlan extends BaseCmd {
    /**
     * Response holds only code; GetRecordPlan reads plans back.
     */
    public int call(CmdDeviceInfo info, SetRecordPlanRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
