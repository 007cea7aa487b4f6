/*
 * Reads the channel layout; typed request and response pass straight to the inherited native
 * entry, which fills response.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetLayoutRequest;
import com.velravik.sdk.device.service.response.GetLayoutResponse;

/**
 * Camera command: channel layout.
 */
public class GetLayout extends BaseCmd {
    /**
     * Typed parameters make a mismatched request or response fail at compile time or on reflective
     * invocation.
     */
    public int call(CmdDeviceInfo info, GetLayoutRequest request, GetLayoutResponse response) {
        return nativeCall(info, request, response);
    }
}
