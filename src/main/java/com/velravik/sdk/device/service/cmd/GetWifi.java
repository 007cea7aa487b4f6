/*
 * Reads the Wi-Fi the camera is joined to; the native entry fills response and returns the status
 * code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetWifiRequest;
import com.velravik.sdk.device.service.response.GetWifiResponse;

/**
 * Camera command: the Wi-Fi the camera is on.
 */
public class GetWifi extends BaseCmd {
    /**
     * Request and response are typed to this command.
     */
    public int call(CmdDeviceInfo info, GetWifiRequest request, GetWifiResponse response) {
        return nativeCall(info, request, response);
    }
}
