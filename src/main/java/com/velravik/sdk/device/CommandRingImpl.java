/*
 * Turns each ring-related device command into an rx Observable by passing a command class, the
 * target device and its request to a fresh CmdExecutor on every call. The two query methods go
 * through executeAsync and emit typed responses. The two setters go through execute and supply a
 * new BaseCmdResponse.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.ring.GetModet;
import com.velravik.sdk.device.service.cmd.ring.GetMotimePlan;
import com.velravik.sdk.device.service.cmd.ring.SetModet;
import com.velravik.sdk.device.service.cmd.ring.SetMotimePlan;
import com.velravik.sdk.device.service.request.GetModetRequest;
import com.velravik.sdk.device.service.request.GetMotimePlanRequest;
import com.velravik.sdk.device.service.request.SetModetRequest;
import com.velravik.sdk.device.service.request.SetMotimePlanRequest;
import com.velravik.sdk.device.service.response.GetModetResponse;
import com.velravik.sdk.device.service.response.GetMotimePlanResponse;
import com.velravik.sdk.device.util.CmdExecutor;

import rx.Observable;

/**
 * 响铃相关
 */
class CommandRingImpl implements Command.Ring {

    @Override
    public Observable<GetModetResponse> getModet(CmdDeviceInfo from, GetModetRequest getModetRequest) {
        // No response object is passed to executeAsync. The Observable's GetModetResponse type
        // comes from the executor's type argument.
        return new CmdExecutor<GetModetResponse>().executeAsync(GetModet.class, from, getModetRequest);
    }

    @Override
    public Observable<BaseCmdResponse> setModet(CmdDeviceInfo from, SetModetRequest setModetRequest) {
        // A new BaseCmdResponse per call keeps concurrent setModet calls from sharing one result
        // object.
        return new CmdExecutor<BaseCmdResponse>().execute(SetModet.class, from, setModetRequest, new BaseCmdResponse());
    }

    @Override
    public Observable<GetMotimePlanResponse> getMotimePlan(CmdDeviceInfo from, GetMotimePlanRequest getMotimePlanRequest) {
        return new CmdExecutor<GetMotimePlanResponse>().executeAsync(GetMotimePlan.class, from, getMotimePlanRequest);
    }

    @Override
    public Observable<BaseCmdResponse> setMotimePlan(CmdDeviceInfo from, SetMotimePlanRequest setMotimePlanRequest) {
        // Same execute path as setModet, so callers get back only the generic BaseCmdResponse.
        return new CmdExecutor<BaseCmdResponse>().execute(SetMotimePlan.class, from, setMotimePlanRequest, new BaseCmdResponse());
    }
}
