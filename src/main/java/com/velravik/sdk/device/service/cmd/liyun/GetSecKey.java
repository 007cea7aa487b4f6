/*
 * Runs GetSecKey by handing the device info, a GetSecKeyRequest and a typed GetSecKeyResponse to
 * the inherited nativeCall, and returns that call's int result unchanged.
 */
package com.velravik.sdk.device.service.cmd.liyun;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetSecKeyRequest;
import com.velravik.sdk.device.service.response.GetSecKeyResponse;

/**
 * Camera command of the liyun family: GetSecKey.
 */
public class GetSecKey extends BaseCmd {
    public int call(CmdDeviceInfo info, GetSecKeyRequest request, GetSecKeyResponse response) {
        return nativeCall(info, request, response);
    }
}
