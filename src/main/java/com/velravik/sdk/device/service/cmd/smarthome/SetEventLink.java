/*
 * Runs SetEventLink by passing the device info, a SetEventLinkRequest and a typed
 * SetEventLinkResponse to the inherited nativeCall, and returns that call's int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.SetEventLinkRequest;
import com.velravik.sdk.device.service.response.SetEventLinkResponse;

/**
 * Camera command of the smarthome family: SetEventLink.
 */
public class SetEventLink extends BaseCmd {
    public int call(CmdDeviceInfo info, SetEventLinkRequest request, SetEventLinkResponse response) {
        return nativeCall(info, request, response);
    }
}
