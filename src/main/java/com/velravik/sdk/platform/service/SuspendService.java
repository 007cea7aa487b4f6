/*
 * Sends one SetSuspend command for a device to the API host, carrying the numeric form of a
 * SuspendLevel; the reply is read only as a BaseResponse, with no body of its own.
 */
package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.platform.result.device.SetSuspendResult;

import rx.Observable;

/**
 * Puts battery devices to sleep through the platform.
 */
public class SuspendService extends BasePlatformService {
    private static final SuspendService SERVICE = new SuspendService();

    public static SuspendService getInstance() {
        return SERVICE;
    }

    public Observable<SetSuspendResult> setSuspend(int sequence, String deviceId, SuspendLevel level) {
        // The level travels as its getNum() value, so a null level fails here with a
        // NullPointerException before anything is sent.
        CmdRequest request = new CmdRequest("SetSuspend", sequence, body("device_id", deviceId, "level", level.getNum()));
        return run(new PlatformCall<BaseResponse, SetSuspendResult>(Host.API, request, BaseResponse.class) {
        });
    }
}
