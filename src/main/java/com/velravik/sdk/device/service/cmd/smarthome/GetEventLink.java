/*
 * Runs GetEventLink by passing the device info, a GetEventLinkRequest and a typed
 * GetEventLinkResponse to the inherited nativeCall, and returns that call's int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetEventLinkRequest;
import com.velravik.sdk.device.service.response.GetEventLinkResponse;

/**
 * Camera command of the smarthome family: GetEventLink.
 */
public class GetEventLink extends BaseCmd {
    public int call(CmdDeviceInfo info, GetEventLinkRequest request, GetEventLinkResponse response) {
        return nativeCall(info, request, response);
    }
}
