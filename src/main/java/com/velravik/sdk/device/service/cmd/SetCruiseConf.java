/*
 * Writes cruise settings from the request through the shared native entry and returns the camera's
 * status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetCruiseConfRequest;

/**
 * Camera command: set the cruise settings.
 */
public class SetCruiseConf extends BaseCmd {
    /**
     * GetCruiseConf reads these settings back; the response here holds only code.
     */
    public int call(CmdDeviceInfo info, SetCruiseConfRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
