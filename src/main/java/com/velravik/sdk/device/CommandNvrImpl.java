/*
 * Implements the Nvr channel commands by handing each request to a new CmdExecutor, together with
 * the command class and the device info, and returning its Observable. Adding, deleting and
 * listing channels and reading channel info all use executeAsync, typed to the matching response
 * class. Only nvrSetChannelInfo uses execute with a fresh BaseCmdResponse. The class keeps no
 * fields, so calls do not depend on each other.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.nvr.NvrAddChannel;
import com.velravik.sdk.device.service.cmd.nvr.NvrDelChannel;
import com.velravik.sdk.device.service.cmd.nvr.NvrGetChannel;
import com.velravik.sdk.device.service.cmd.nvr.NvrGetChannelInfo;
import com.velravik.sdk.device.service.cmd.nvr.NvrSetChannelInfo;
import com.velravik.sdk.device.service.request.NvrAddChannelRequest;
import com.velravik.sdk.device.service.request.NvrDelChannelRequest;
import com.velravik.sdk.device.service.request.NvrGetChannelInfoRequest;
import com.velravik.sdk.device.service.request.NvrGetChannelsRequest;
import com.velravik.sdk.device.service.request.NvrSetChannelInfoRequest;
import com.velravik.sdk.device.service.response.NvrAddChannelResponse;
import com.velravik.sdk.device.service.response.NvrDelChannelResponse;
import com.velravik.sdk.device.service.response.NvrGetChannelInfoResponse;
import com.velravik.sdk.device.service.response.NvrGetChannelsResponse;
import com.velravik.sdk.device.util.CmdExecutor;

import rx.Observable;

class CommandNvrImpl implements Command.Nvr {


    @Override
    public Observable<NvrAddChannelResponse> nvrAddChannel(CmdDeviceInfo deviceInfo, NvrAddChannelRequest request) {
        // The generic argument fixes the Observable's element type, so it must match the response
        // class that NvrAddChannel produces.
        return new CmdExecutor<NvrAddChannelResponse>().executeAsync(NvrAddChannel.class, deviceInfo, request);
    }

    @Override
    public Observable<NvrDelChannelResponse> nvrDelChannel(CmdDeviceInfo deviceInfo, NvrDelChannelRequest request) {
        return new CmdExecutor<NvrDelChannelResponse>().executeAsync(NvrDelChannel.class, deviceInfo, request);
    }

    @Override
    public Observable<NvrGetChannelsResponse> nvrGetChannel(CmdDeviceInfo deviceInfo, NvrGetChannelsRequest request) {
        // The method is named nvrGetChannel, but its request and response types are the plural
        // NvrGetChannelsRequest and NvrGetChannelsResponse.
        return new CmdExecutor<NvrGetChannelsResponse>().executeAsync(NvrGetChannel.class, deviceInfo, request);
    }

    @Override
    public Observable<NvrGetChannelInfoResponse> nvrGetChannelInfo(CmdDeviceInfo deviceInfo, NvrGetChannelInfoRequest request) {
        return new CmdExecutor<NvrGetChannelInfoResponse>().executeAsync(NvrGetChannelInfo.class, deviceInfo, request);
    }

    @Override
    public Observable<BaseCmdResponse> nvrSetChannelInfo(CmdDeviceInfo deviceInfo, NvrSetChannelInfoRequest request) {
        // Uses execute and not executeAsync: the call supplies its own BaseCmdResponse instance
        // for the result.
        return new CmdExecutor<>().execute(NvrSetChannelInfo.class, deviceInfo, request, new BaseCmdResponse());
    }
}
