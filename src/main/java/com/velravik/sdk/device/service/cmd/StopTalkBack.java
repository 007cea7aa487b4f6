/*
 * Closes talk-back opened by StartTalkBack through the inherited native entry and returns the
 * camera's status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.StopTalkBackRequest;

/**
 * Camera command: close talk-back.
 */
public class StopTalkBack extends BaseCmd {
    /**
     * Only code comes back in response.
     */
    public int call(CmdDeviceInfo info, StopTalkBackRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
