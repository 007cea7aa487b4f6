/*
 * Formats the SD card via the inherited native entry and returns the camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SdFormatRequest;

/**
 * Camera command: format the SD card.
 */
public class SdFormat extends BaseCmd {
    /**
     * Only a code comes back; GetSdcStatus reports state 3 while formatting.
     */
    public int call(CmdDeviceInfo info, SdFormatRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
