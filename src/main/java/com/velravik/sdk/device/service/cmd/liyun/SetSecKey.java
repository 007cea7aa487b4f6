/*
 * Runs SetSecKey: the device info, a SetSecKeyRequest and a plain BaseCmdResponse go to the
 * inherited nativeCall, and its int result is returned without any change.
 */
package com.velravik.sdk.device.service.cmd.liyun;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetSecKeyRequest;

/**
 * Camera command of the liyun family: SetSecKey.
 */
public class SetSecKey extends BaseCmd {
    public int call(CmdDeviceInfo info, SetSecKeyRequest request, BaseCmdResponse response) {
        return nativeCall(info, request, response);
    }
}
