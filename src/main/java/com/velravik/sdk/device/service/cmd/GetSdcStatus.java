package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;

/**
 * Camera command: SD-card state (1 none, 2 normal, 3 formatting, 4 damaged), size and free space.
 */
public class GetSdcStatus extends BaseCmd {
    public int call(CmdDeviceInfo info, GetSdcStatusRequest request, GetSdcStatusResponse response) {
        return nativeCall(info, request, response);
    }
}
