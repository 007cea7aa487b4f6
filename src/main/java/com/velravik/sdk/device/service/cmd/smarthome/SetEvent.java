/*
 * Runs SetEvent by handing the device info, a SetEventRequest and a plain BaseCmdResponse to the
 * inherited nativeCall, and returns its int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetEventRequest;

/**
 * Camera command of the smarthome family: SetEvent.
 */
public class SetEvent extends BaseCmd {
    public int call(CmdDeviceInfo info, SetEventRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
