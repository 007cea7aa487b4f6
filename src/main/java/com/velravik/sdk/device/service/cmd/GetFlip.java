/*
 * Reads picture orientation: the typed request and response go unchanged to the native entry,
 * which fills response.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.response.GetFlipResponse;

/**
 * Camera command: picture orientation.
 */
public class GetFlip extends BaseCmd {
    /**
     * Orientation is read from response after this returns.
     */
    public int call(CmdDeviceInfo info, GetFlipRequest request, GetFlipResponse response) {
        return nativeCall(info, request, response);
    }
}
