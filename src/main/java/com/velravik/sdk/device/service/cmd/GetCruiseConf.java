/*
 * Reads cruise settings into the given GetCruiseConfResponse through the inherited native entry,
 * returning the status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetCruiseConfRequest;
import com.velravik.sdk.device.service.response.GetCruiseConfResponse;

/**
 * Camera command: cruise settings.
 */
public class GetCruiseConf extends BaseCmd {
    /**
     * Typed parameters reject a mismatched request or response at compile time, or at invocation
     * through reflection.
     */
    public int call(CmdDeviceInfo info, GetCruiseConfRequest request, GetCruiseConfResponse response) {
        return nativeCall(info, request, response);
    }
}
