/*
 * Forwards close-all-connections to the inherited native entry, returning the camera's status code
 * unchanged.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Camera command: close every camera connection.
 */
public class CloseAllConn extends BaseCmd {
    /**
     * The plain BaseCmdRequest carries no parameters, and its own checkNull() returns false.
     */
    public int call(CmdDeviceInfo info, BaseCmdRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
