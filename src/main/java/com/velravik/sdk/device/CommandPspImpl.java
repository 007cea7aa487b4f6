/*
 * Implements the Psp commands by forwarding each request, the command class and the device info to
 * a new CmdExecutor and returning its Observable. callPSP, setPSP and setPSPDef use execute with a
 * fresh BaseCmdResponse, and getPSP uses executeAsync typed to GetPSPResponse. No state is held
 * between calls.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.psp.CallPSP;
import com.velravik.sdk.device.service.cmd.psp.GetPSP;
import com.velravik.sdk.device.service.cmd.psp.GetPspImage;
import com.velravik.sdk.device.service.cmd.psp.SetPSP;
import com.velravik.sdk.device.service.cmd.psp.SetPSPDef;
import com.velravik.sdk.device.service.request.CallPSPRequest;
import com.velravik.sdk.device.service.request.GetPSPRequest;
import com.velravik.sdk.device.service.request.GetPspImageRequest;
import com.velravik.sdk.device.service.request.SetPSPDefRequest;
import com.velravik.sdk.device.service.request.SetPSPRequest;
import com.velravik.sdk.device.service.response.GetPSPResponse;
import com.velravik.sdk.device.service.response.GetPspImageResponse;
import com.velravik.sdk.device.util.CmdExecutor;

import rx.Observable;

class CommandPspImpl implements Command.Psp {

    @Override
    public Observable<BaseCmdResponse> callPSP(CmdDeviceInfo deviceInfo, CallPSPRequest request) {
        // Each call builds its own executor and response object, so concurrent calls share nothing
        // through this class.
        return new CmdExecutor<>().execute(CallPSP.class, deviceInfo, request, new BaseCmdResponse());
    }

    @Override
    public Observable<GetPSPResponse> getPSP(CmdDeviceInfo deviceInfo, GetPSPRequest request) {
        // Typing the executor with GetPSPResponse is what gives the returned Observable that
        // element type.
        return new CmdExecutor<GetPSPResponse>().executeAsync(GetPSP.class, deviceInfo, request);
    }

    @Override
    public Observable<BaseCmdResponse> setPSP(CmdDeviceInfo deviceInfo, SetPSPRequest request) {
        return new CmdExecutor<>().execute(SetPSP.class, deviceInfo, request, new BaseCmdResponse());
    }

    @Override
    public Observable<BaseCmdResponse> setPSPDef(CmdDeviceInfo deviceInfo, SetPSPDefRequest request) {
        return new CmdExecutor<>().execute(SetPSPDef.class, deviceInfo, request, new BaseCmdResponse());
    }

    @Override
    public Observable<GetPspImageResponse> getPspImage(CmdDeviceInfo deviceInfo, GetPspImageRequest request) {
        // Unlike getPSP, this call goes through execute with a GetPspImageResponse instance.
        return new CmdExecutor<GetPspImageResponse>().execute(GetPspImage.class, deviceInfo, request, new GetPspImageResponse());
    }


}
