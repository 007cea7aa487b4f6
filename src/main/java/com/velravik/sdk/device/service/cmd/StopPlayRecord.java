/*
 * Stops SD-card playback begun by PlayRecord, passing the request to the native entry and
 * returning the status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.StopPlayRecordRequest;

/**
 * Camera command: stop SD-card playback.
 */
public class StopPlayRecord extends BaseCmd {
    /**
     * Response holds only code.
     */
    public int call(CmdDeviceInfo info, StopPlayRecordRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
