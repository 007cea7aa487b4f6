package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PlayRecordRequest;

/**
 * Camera command: play the SD-card recordings from time_stamp (seconds); the camera then pushes video packets.
 */
public class PlayRecord extends BaseCmd {
    public int call(CmdDeviceInfo info, PlayRecordRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
