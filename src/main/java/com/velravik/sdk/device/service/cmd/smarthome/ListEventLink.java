/*
 * Runs ListEventLink by passing the device info, a ListEventLinkRequest and a typed
 * ListEventLinkResponse to the inherited nativeCall, and returns the int that call gives back
 * unchanged.
 */
package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.ListEventLinkRequest;
import com.velravik.sdk.device.service.response.ListEventLinkResponse;

/**
 * Camera command of the smarthome family: ListEventLink.
 */
public class ListEventLink extends BaseCmd {
    public int call(CmdDeviceInfo info, ListEventLinkRequest request, ListEventLinkResponse response) {
        return nativeCall(info, request, response);
    }
}
