/*
 * Forwards the two Liyun key commands to a new CmdExecutor per call: getSecKey uses executeAsync
 * typed to GetSecKeyResponse, and setSecKey uses execute with a fresh BaseCmdResponse.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.liyun.GetSecKey;
import com.velravik.sdk.device.service.cmd.liyun.SetSecKey;
import com.velravik.sdk.device.service.request.GetSecKeyRequest;
import com.velravik.sdk.device.service.request.SetSecKeyRequest;
import com.velravik.sdk.device.service.response.GetSecKeyResponse;
import com.velravik.sdk.device.util.CmdExecutor;

import rx.Observable;

class CommandLiyunImpl implements Command.Liyun {

    @Override
    public Observable<GetSecKeyResponse> getSecKey(CmdDeviceInfo deviceInfo, GetSecKeyRequest request) {
        return new CmdExecutor<GetSecKeyResponse>().executeAsync(GetSecKey.class, deviceInfo, request);
    }

    @Override
    public Observable<BaseCmdResponse> setSecKey(CmdDeviceInfo deviceInfo, SetSecKeyRequest request) {
        return new CmdExecutor<>().execute(SetSecKey.class, deviceInfo, request, new BaseCmdResponse());
    }

}
