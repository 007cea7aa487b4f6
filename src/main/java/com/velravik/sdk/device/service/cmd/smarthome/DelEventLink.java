/*
 * Runs DelEventLink by passing the device info, a DelEventLinkRequest and a plain BaseCmdResponse
 * to the inherited nativeCall, and returns the int it gives back unchanged.
 */
package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.DelEventLinkRequest;

/**
 * Camera command of the smarthome family: DelEventLink.
 */
public class DelEventLink extends BaseCmd {
    public int call(CmdDeviceInfo info, DelEventLinkRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
