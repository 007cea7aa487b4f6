/*
 * Writes detection sensitivities from the request through the inherited native entry and returns
 * the camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetAlarmRequest;

/**
 * Camera command: set detection sensitivities.
 */
public class SetAlarm extends BaseCmd {
    /**
     * GetAlarm reads back what this sets; the plain response carries only code.
     */
    public int call(CmdDeviceInfo info, SetAlarmRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
