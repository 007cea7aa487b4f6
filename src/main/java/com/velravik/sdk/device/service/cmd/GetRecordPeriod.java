/*
 * Asks which periods hold SD-card recordings; the native entry fills the supplied response and
 * returns the camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetRecordPeriodRequest;
import com.velravik.sdk.device.service.response.GetRecordPeriodResponse;

/**
 * Camera command: which periods hold SD-card recordings.
 */
public class GetRecordPeriod extends BaseCmd {
    /**
     * Typed parameters: mismatched types fail at compile time or at reflective invocation.
     */
    public int call(CmdDeviceInfo info, GetRecordPeriodRequest request, GetRecordPeriodResponse response) {
        return nativeCall(info, request, response);
    }
}
