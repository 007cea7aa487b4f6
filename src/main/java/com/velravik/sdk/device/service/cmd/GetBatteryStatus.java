/*
 * Queries battery state by passing the typed request and response to the native entry, which fills
 * response in place.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetBatteryStatusRequest;
import com.velravik.sdk.device.service.response.GetBatteryStatusResponse;

/**
 * Camera command: battery.
 */
public class GetBatteryStatus extends BaseCmd {
    /**
     * The int result is the camera's status code, not a battery value.
     */
    public int call(CmdDeviceInfo info, GetBatteryStatusRequest request, GetBatteryStatusResponse response) {
        return nativeCall(info, request, response);
    }
}
