/*
 * Reads detection sensitivities: the native entry fills the GetAlarmResponse passed in and returns
 * the camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.response.GetAlarmResponse;

/**
 * Camera command: detection sensitivities.
 */
public class GetAlarm extends BaseCmd {
    /**
     * Results arrive in response, not in the return value.
     */
    public int call(CmdDeviceInfo info, GetAlarmRequest request, GetAlarmResponse response) {
        return nativeCall(info, request, response);
    }
}
