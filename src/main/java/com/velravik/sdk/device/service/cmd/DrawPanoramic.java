package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.DrawPanoramicRequest;

/**
 * Camera command: draw the panorama; the camera then sends its pictures as extended data.
 */
public class DrawPanoramic extends BaseCmd {
    public int call(CmdDeviceInfo info, DrawPanoramicRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
