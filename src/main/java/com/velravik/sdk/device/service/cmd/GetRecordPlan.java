/*
 * Reads the SD-card recording plans into the given response through the inherited native entry,
 * returning the status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetRecordPlanRequest;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;

/**
 * Camera command: SD-card recording plans.
 */
public class GetRecordPlan extends BaseCmd {
    /**
     * SetRecordPlan writes these plans one at a time.
     */
    public int call(CmdDeviceInfo info, GetRecordPlanRequest request, GetRecordPlanResponse response) {
        return nativeCall(info, request, response);
    }
}
