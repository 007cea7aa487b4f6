/*
 * Implements Command by mapping each method onto one command class and running that class through
 * a new CmdExecutor. Commands answered by the shared BaseCmdResponse, plus getConnectionInfo, go
 * through execute(...) with a response object built on each call. Commands with an answer class of
 * their own go through executeAsync(...), which is handed no response object. Nothing is kept
 * between calls except the Psp object that presetPoint() returns. sendMediaDataDirect skips the
 * executor and calls SendMediaData itself, and drawPanormic swaps the device's extend-data
 * callback before building its Observable.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.callback.OnPanoramaDataCallback;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.CloseAllConn;
import com.velravik.sdk.device.service.cmd.CloseConn;
import com.velravik.sdk.device.service.cmd.DeviceReboot;
import com.velravik.sdk.device.service.cmd.DeviceReset;
import com.velravik.sdk.device.service.cmd.DrawPanoramic;
import com.velravik.sdk.device.service.cmd.GetAlarm;
import com.velravik.sdk.device.service.cmd.GetBaseInfo;
import com.velravik.sdk.device.service.cmd.GetBatteryStatus;
import com.velravik.sdk.device.service.cmd.GetConnectionInfo;
import com.velravik.sdk.device.service.cmd.GetCruiseConf;
import com.velravik.sdk.device.service.cmd.GetCruisePlan;
import com.velravik.sdk.device.service.cmd.GetDevDirection;
import com.velravik.sdk.device.service.cmd.GetDevStatus;
import com.velravik.sdk.device.service.cmd.GetFlip;
import com.velravik.sdk.device.service.cmd.GetFuncList;
import com.velravik.sdk.device.service.cmd.GetGestureCallStatus;
import com.velravik.sdk.device.service.cmd.GetIcr;
import com.velravik.sdk.device.service.cmd.GetLayout;
import com.velravik.sdk.device.service.cmd.GetLedStatus;
import com.velravik.sdk.device.service.cmd.GetMotionTrackStatus;
import com.velravik.sdk.device.service.cmd.GetNetInfo;
import com.velravik.sdk.device.service.cmd.GetRecordPeriod;
import com.velravik.sdk.device.service.cmd.GetRecordPlan;
import com.velravik.sdk.device.service.cmd.GetSafeGuardPlan;
import com.velravik.sdk.device.service.cmd.GetSdcStatus;
import com.velravik.sdk.device.service.cmd.GetWifi;
import com.velravik.sdk.device.service.cmd.PlayRecord;
import com.velravik.sdk.device.service.cmd.PtzCtrl;
import com.velravik.sdk.device.service.cmd.RecordList;
import com.velravik.sdk.device.service.cmd.SdFormat;
import com.velravik.sdk.device.service.cmd.SendMediaData;
import com.velravik.sdk.device.service.cmd.SetAlarm;
import com.velravik.sdk.device.service.cmd.SetChan;
import com.velravik.sdk.device.service.cmd.SetChanADV;
import com.velravik.sdk.device.service.cmd.SetCruiseConf;
import com.velravik.sdk.device.service.cmd.SetCruisePlan;
import com.velravik.sdk.device.service.cmd.SetDevDirection;
import com.velravik.sdk.device.service.cmd.SetDevStatus;
import com.velravik.sdk.device.service.cmd.SetFlip;
import com.velravik.sdk.device.service.cmd.SetGestureCallStatus;
import com.velravik.sdk.device.service.cmd.SetIcr;
import com.velravik.sdk.device.service.cmd.SetLedStatus;
import com.velravik.sdk.device.service.cmd.SetMotionTrackStatus;
import com.velravik.sdk.device.service.cmd.SetRecordPlan;
import com.velravik.sdk.device.service.cmd.SetSafeGuardPlan;
import com.velravik.sdk.device.service.cmd.SetVideo;
import com.velravik.sdk.device.service.cmd.StartAudio;
import com.velravik.sdk.device.service.cmd.StartTalkBack;
import com.velravik.sdk.device.service.cmd.StartVideo;
import com.velravik.sdk.device.service.cmd.StopAudio;
import com.velravik.sdk.device.service.cmd.StopPlayRecord;
import com.velravik.sdk.device.service.cmd.StopTalkBack;
import com.velravik.sdk.device.service.cmd.StopVideo;
import com.velravik.sdk.device.service.request.DeviceRebootRequest;
import com.velravik.sdk.device.service.request.DeviceResetRequest;
import com.velravik.sdk.device.service.request.DrawPanoramicRequest;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.request.GetBatteryStatusRequest;
import com.velravik.sdk.device.service.request.GetCruiseConfRequest;
import com.velravik.sdk.device.service.request.GetCruisePlanRequest;
import com.velravik.sdk.device.service.request.GetDevDirectionRequest;
import com.velravik.sdk.device.service.request.GetDevStatusRequest;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.GetFuncListRequest;
import com.velravik.sdk.device.service.request.GetGestureCallStatusRequest;
import com.velravik.sdk.device.service.request.GetIcrRequest;
import com.velravik.sdk.device.service.request.GetLayoutRequest;
import com.velravik.sdk.device.service.request.GetLedStatusRequest;
import com.velravik.sdk.device.service.request.GetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.request.GetNetInfoRequest;
import com.velravik.sdk.device.service.request.GetRecordPeriodRequest;
import com.velravik.sdk.device.service.request.GetRecordPlanRequest;
import com.velravik.sdk.device.service.request.GetSafeGuardPlanRequest;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.GetWifiRequest;
import com.velravik.sdk.device.service.request.PlayRecordRequest;
import com.velravik.sdk.device.service.request.PtzCtrlRequest;
import com.velravik.sdk.device.service.request.RecordListRequest;
import com.velravik.sdk.device.service.request.SdFormatRequest;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.device.service.request.SetAlarmRequest;
import com.velravik.sdk.device.service.request.SetChanADVRequest;
import com.velravik.sdk.device.service.request.SetChanRequest;
import com.velravik.sdk.device.service.request.SetCruiseConfRequest;
import com.velravik.sdk.device.service.request.SetCruisePlanRequest;
import com.velravik.sdk.device.service.request.SetDevDirectionRequest;
import com.velravik.sdk.device.service.request.SetDevStatusRequest;
import com.velravik.sdk.device.service.request.SetFlipRequest;
import com.velravik.sdk.device.service.request.SetGestureCallStatusRequest;
import com.velravik.sdk.device.service.request.SetIcrRequest;
import com.velravik.sdk.device.service.request.SetLedStatusRequest;
import com.velravik.sdk.device.service.request.SetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.request.SetRecordPlanRequest;
import com.velravik.sdk.device.service.request.SetSafeGuardPlanRequest;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.request.StartAudioRequest;
import com.velravik.sdk.device.service.request.StartTalkBackRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopAudioRequest;
import com.velravik.sdk.device.service.request.StopPlayRecordRequest;
import com.velravik.sdk.device.service.request.StopTalkBackRequest;
import com.velravik.sdk.device.service.request.StopVideoRequest;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.service.response.GetBatteryStatusResponse;
import com.velravik.sdk.device.service.response.GetConnecitonInfoResponse;
import com.velravik.sdk.device.service.response.GetCruiseConfResponse;
import com.velravik.sdk.device.service.response.GetCruisePlanResponse;
import com.velravik.sdk.device.service.response.GetDevDirectionResponse;
import com.velravik.sdk.device.service.response.GetDevStatusResponse;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.device.service.response.GetFuncListResponse;
import com.velravik.sdk.device.service.response.GetGestureCallStatusResponse;
import com.velravik.sdk.device.service.response.GetIcrResponse;
import com.velravik.sdk.device.service.response.GetLayoutResponse;
import com.velravik.sdk.device.service.response.GetLedStatusResponse;
import com.velravik.sdk.device.service.response.GetMotionTrackStatusResponse;
import com.velravik.sdk.device.service.response.GetNetInfoResponse;
import com.velravik.sdk.device.service.response.GetRecordPeriodResponse;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.device.service.response.GetSafeGuardPlanResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.device.service.response.GetWifiResponse;
import com.velravik.sdk.device.service.response.RecordListResponse;
import com.velravik.sdk.device.service.response.SetLedStatusResponse;
import com.velravik.sdk.device.service.response.SetVideoResponse;
import com.velravik.sdk.device.service.response.StartAudioResponse;
import com.velravik.sdk.device.service.response.StartTalkBackResponse;
import com.velravik.sdk.device.service.response.StartVideoResponse;
import com.velravik.sdk.device.util.CmdExecutor;
import rx.Observable;

/**
 * The Command SdkManager hands out: each call is a command class run by CmdExecutor, which reaches
 * the camera through the device library.
 */
class CommandImpl implements Command {
    /**
     * Built once together with this object and handed out by presetPoint(), so every caller of
     * presetPoint() on this CommandImpl shares the same Psp instance and whatever state it holds.
     */
    private final Psp psp = new CommandPspImpl();

    /**
     * The commands reach the device library through their command classes, not through
     * deviceManager.
     */
    CommandImpl(DeviceManager deviceManager) {
    }

    /**
     * Typed answer, so executeAsync gets only the StartVideo class, info and request; the
     * StartVideoResponse instance is not supplied here. info and request are forwarded as given,
     * with no null check in this class.
     */
    @Override
    public Observable<StartVideoResponse> startVideo(CmdDeviceInfo info, StartVideoRequest request) {
        return new CmdExecutor<StartVideoResponse>().executeAsync(StartVideo.class, info, request);
    }

    /**
     * Uses execute with a BaseCmdResponse built anew on each call of this method. Every command
     * here answered by the shared type takes this path through the executor.
     */
    @Override
    public Observable<BaseCmdResponse> stopVideo(CmdDeviceInfo info, StopVideoRequest request) {
        return new CmdExecutor<>().execute(StopVideo.class, info, request, new BaseCmdResponse());
    }

    /**
     * Same executeAsync path as startVideo, with StartAudio and StartAudioResponse in place of the
     * video classes.
     */
    @Override
    public Observable<StartAudioResponse> startAudio(CmdDeviceInfo info, StartAudioRequest request) {
        return new CmdExecutor<StartAudioResponse>().executeAsync(StartAudio.class, info, request);
    }

    /**
     * Counterpart of startAudio; the StopAudioRequest goes on to the executor unchanged, together
     * with a fresh BaseCmdResponse.
     */
    @Override
    public Observable<BaseCmdResponse> stopAudio(CmdDeviceInfo info, StopAudioRequest request) {
        return new CmdExecutor<>().execute(StopAudio.class, info, request, new BaseCmdResponse());
    }

    /**
     * Typed answer via executeAsync. Once talk-back is open, audio packets go out through
     * sendMediaData or sendMediaDataDirect, not through this Observable.
     */
    @Override
    public Observable<StartTalkBackResponse> startTalkBack(CmdDeviceInfo info, StartTalkBackRequest request) {
        return new CmdExecutor<StartTalkBackResponse>().executeAsync(StartTalkBack.class, info, request);
    }

    /**
     * Takes the execute path with a fresh BaseCmdResponse, like the other stop commands.
     */
    @Override
    public Observable<BaseCmdResponse> stopTalkBack(CmdDeviceInfo info, StopTalkBackRequest request) {
        return new CmdExecutor<>().execute(StopTalkBack.class, info, request, new BaseCmdResponse());
    }

    /**
     * Although playback starts a stream as startVideo does, its answer is the shared type, so it
     * takes the execute path rather than executeAsync.
     */
    @Override
    public Observable<BaseCmdResponse> playRecord(CmdDeviceInfo info, PlayRecordRequest request) {
        return new CmdExecutor<>().execute(PlayRecord.class, info, request, new BaseCmdResponse());
    }

    /**
     * Ends playback through the execute path; it shares no object with the playRecord call it
     * follows.
     */
    @Override
    public Observable<BaseCmdResponse> stopPlayRecord(CmdDeviceInfo info, StopPlayRecordRequest request) {
        return new CmdExecutor<>().execute(StopPlayRecord.class, info, request, new BaseCmdResponse());
    }

    /**
     * executeAsync with GetRecordPeriod; the answer type GetRecordPeriodResponse is fixed by the
     * type argument given to the new executor.
     */
    @Override
    public Observable<GetRecordPeriodResponse> getRecordPeriod(CmdDeviceInfo info, GetRecordPeriodRequest request) {
        return new CmdExecutor<GetRecordPeriodResponse>().executeAsync(GetRecordPeriod.class, info, request);
    }

    /**
     * The last_time start point travels in RecordListRequest, which this method forwards to
     * executeAsync without reading it.
     */
    @Override
    public Observable<RecordListResponse> recordList(CmdDeviceInfo info, RecordListRequest request) {
        return new CmdExecutor<RecordListResponse>().executeAsync(RecordList.class, info, request);
    }

    /**
     * Typed answer via executeAsync, with GetSdcStatus as the command class.
     */
    @Override
    public Observable<GetSdcStatusResponse> getSdcStatus(CmdDeviceInfo info, GetSdcStatusRequest request) {
        return new CmdExecutor<GetSdcStatusResponse>().executeAsync(GetSdcStatus.class, info, request);
    }

    /**
     * Shared-type answer via execute, with a new BaseCmdResponse made on each call.
     */
    @Override
    public Observable<BaseCmdResponse> sdFormat(CmdDeviceInfo info, SdFormatRequest request) {
        return new CmdExecutor<>().execute(SdFormat.class, info, request, new BaseCmdResponse());
    }

    /**
     * deviceReboot and deviceReset take the same execute path and differ only in their command and
     * request classes.
     */
    @Override
    public Observable<BaseCmdResponse> deviceReboot(CmdDeviceInfo info, DeviceRebootRequest request) {
        return new CmdExecutor<>().execute(DeviceReboot.class, info, request, new BaseCmdResponse());
    }

    /**
     * Same execute path as deviceReboot, running DeviceReset with a fresh BaseCmdResponse.
     */
    @Override
    public Observable<BaseCmdResponse> deviceReset(CmdDeviceInfo info, DeviceResetRequest request) {
        return new CmdExecutor<>().execute(DeviceReset.class, info, request, new BaseCmdResponse());
    }

    /**
     * executeAsync with GetBaseInfo, typed by GetBaseInfoResponse.
     */
    @Override
    public Observable<GetBaseInfoResponse> getBaseInfo(CmdDeviceInfo info, GetBaseInfoRequest request) {
        return new CmdExecutor<GetBaseInfoResponse>().executeAsync(GetBaseInfo.class, info, request);
    }

    /**
     * The get side of each get/set pair here uses executeAsync with a typed answer, and the set
     * side uses execute with the shared type; getFlip and setFlip follow this split.
     */
    @Override
    public Observable<GetFlipResponse> getFlip(CmdDeviceInfo info, GetFlipRequest request) {
        return new CmdExecutor<GetFlipResponse>().executeAsync(GetFlip.class, info, request);
    }

    /**
     * Set side of the flip pair: execute with a fresh BaseCmdResponse.
     */
    @Override
    public Observable<BaseCmdResponse> setFlip(CmdDeviceInfo info, SetFlipRequest request) {
        return new CmdExecutor<>().execute(SetFlip.class, info, request, new BaseCmdResponse());
    }

    /**
     * Typed answer via executeAsync with GetLedStatus.
     */
    @Override
    public Observable<GetLedStatusResponse> getLedStatus(CmdDeviceInfo info, GetLedStatusRequest request) {
        return new CmdExecutor<GetLedStatusResponse>().executeAsync(GetLedStatus.class, info, request);
    }

    /**
     * Unlike most set commands, setLedStatus has an answer class of its own, so it goes through
     * executeAsync like the get side.
     */
    @Override
    public Observable<SetLedStatusResponse> setLedStatus(CmdDeviceInfo info, SetLedStatusRequest request) {
        return new CmdExecutor<SetLedStatusResponse>().executeAsync(SetLedStatus.class, info, request);
    }

    /**
     * executeAsync with GetFuncList; what the camera lists comes back in GetFuncListResponse.
     */
    @Override
    public Observable<GetFuncListResponse> getFuncList(CmdDeviceInfo info, GetFuncListRequest request) {
        return new CmdExecutor<GetFuncListResponse>().executeAsync(GetFuncList.class, info, request);
    }

    /**
     * Get side of the night-mode pair, typed by GetIcrResponse.
     */
    @Override
    public Observable<GetIcrResponse> getIcr(CmdDeviceInfo info, GetIcrRequest request) {
        return new CmdExecutor<GetIcrResponse>().executeAsync(GetIcr.class, info, request);
    }

    /**
     * Follows the set-side pattern: execute with a fresh BaseCmdResponse.
     */
    @Override
    public Observable<BaseCmdResponse> setIcr(CmdDeviceInfo info, SetIcrRequest request) {
        return new CmdExecutor<>().execute(SetIcr.class, info, request, new BaseCmdResponse());
    }

    /**
     * Get side of the motion-tracking pair via executeAsync.
     */
    @Override
    public Observable<GetMotionTrackStatusResponse> getMotionTrackStatus(CmdDeviceInfo info, GetMotionTrackStatusRequest request) {
        return new CmdExecutor<GetMotionTrackStatusResponse>().executeAsync(GetMotionTrackStatus.class, info, request);
    }

    /**
     * Set side of the motion-tracking pair; the request is forwarded unchanged through execute.
     */
    @Override
    public Observable<BaseCmdResponse> setMotionTrackStatus(CmdDeviceInfo info, SetMotionTrackStatusRequest request) {
        return new CmdExecutor<>().execute(SetMotionTrackStatus.class, info, request, new BaseCmdResponse());
    }

    /**
     * Get side of the gesture-call pair via executeAsync.
     */
    @Override
    public Observable<GetGestureCallStatusResponse> getGestureCallStatus(CmdDeviceInfo info, GetGestureCallStatusRequest request) {
        return new CmdExecutor<GetGestureCallStatusResponse>().executeAsync(GetGestureCallStatus.class, info, request);
    }

    /**
     * Set side of the gesture-call pair via execute with the shared type.
     */
    @Override
    public Observable<BaseCmdResponse> setGestureCallStatus(CmdDeviceInfo info, SetGestureCallStatusRequest request) {
        return new CmdExecutor<>().execute(SetGestureCallStatus.class, info, request, new BaseCmdResponse());
    }

    /**
     * Typed answer via executeAsync; the awake-or-asleep state comes back in GetDevStatusResponse.
     */
    @Override
    public Observable<GetDevStatusResponse> getDevStatus(CmdDeviceInfo info, GetDevStatusRequest request) {
        return new CmdExecutor<GetDevStatusResponse>().executeAsync(GetDevStatus.class, info, request);
    }

    /**
     * Even the call that may put the camera to sleep returns its answer through the ordinary
     * execute path with the shared type.
     */
    @Override
    public Observable<BaseCmdResponse> setDevStatus(CmdDeviceInfo info, SetDevStatusRequest request) {
        return new CmdExecutor<>().execute(SetDevStatus.class, info, request, new BaseCmdResponse());
    }

    /**
     * Get side of the sensitivity pair via executeAsync.
     */
    @Override
    public Observable<GetAlarmResponse> getAlarm(CmdDeviceInfo info, GetAlarmRequest request) {
        return new CmdExecutor<GetAlarmResponse>().executeAsync(GetAlarm.class, info, request);
    }

    /**
     * Set side via execute with a fresh BaseCmdResponse.
     */
    @Override
    public Observable<BaseCmdResponse> setAlarm(CmdDeviceInfo info, SetAlarmRequest request) {
        return new CmdExecutor<>().execute(SetAlarm.class, info, request, new BaseCmdResponse());
    }

    /**
     * Typed answer via executeAsync with GetRecordPlan.
     */
    @Override
    public Observable<GetRecordPlanResponse> getRecordPlan(CmdDeviceInfo info, GetRecordPlanRequest request) {
        return new CmdExecutor<GetRecordPlanResponse>().executeAsync(GetRecordPlan.class, info, request);
    }

    /**
     * Sets one plan per call through execute; several plans need several calls.
     */
    @Override
    public Observable<BaseCmdResponse> setRecordPlan(CmdDeviceInfo info, SetRecordPlanRequest request) {
        return new CmdExecutor<>().execute(SetRecordPlan.class, info, request, new BaseCmdResponse());
    }

    /**
     * Typed answer via executeAsync with GetSafeGuardPlan.
     */
    @Override
    public Observable<GetSafeGuardPlanResponse> getSafeGuardPlan(CmdDeviceInfo info, GetSafeGuardPlanRequest request) {
        return new CmdExecutor<GetSafeGuardPlanResponse>().executeAsync(GetSafeGuardPlan.class, info, request);
    }

    /**
     * Set side via execute with the shared type.
     */
    @Override
    public Observable<BaseCmdResponse> setSafeGuardPlan(CmdDeviceInfo info, SetSafeGuardPlanRequest request) {
        return new CmdExecutor<>().execute(SetSafeGuardPlan.class, info, request, new BaseCmdResponse());
    }

    /**
     * Typed answer via executeAsync with GetCruiseConf.
     */
    @Override
    public Observable<GetCruiseConfResponse> getCruiseConf(CmdDeviceInfo info, GetCruiseConfRequest request) {
        return new CmdExecutor<GetCruiseConfResponse>().executeAsync(GetCruiseConf.class, info, request);
    }

    /**
     * Set side via execute with a fresh BaseCmdResponse.
     */
    @Override
    public Observable<BaseCmdResponse> setCruiseConf(CmdDeviceInfo info, SetCruiseConfRequest request) {
        return new CmdExecutor<>().execute(SetCruiseConf.class, info, request, new BaseCmdResponse());
    }

    /**
     * Typed answer via executeAsync with GetCruisePlan.
     */
    @Override
    public Observable<GetCruisePlanResponse> getCruisePlan(CmdDeviceInfo info, GetCruisePlanRequest request) {
        return new CmdExecutor<GetCruisePlanResponse>().executeAsync(GetCruisePlan.class, info, request);
    }

    /**
     * Set side via execute with the shared type.
     */
    @Override
    public Observable<BaseCmdResponse> setCruisePlan(CmdDeviceInfo info, SetCruisePlanRequest request) {
        return new CmdExecutor<>().execute(SetCruisePlan.class, info, request, new BaseCmdResponse());
    }

    /**
     * Typed answer via executeAsync with GetDevDirection.
     */
    @Override
    public Observable<GetDevDirectionResponse> getDevDirection(CmdDeviceInfo info, GetDevDirectionRequest request) {
        return new CmdExecutor<GetDevDirectionResponse>().executeAsync(GetDevDirection.class, info, request);
    }

    /**
     * Set side via execute; the answer reports only the outcome, so reading the new direction
     * takes a getDevDirection call.
     */
    @Override
    public Observable<BaseCmdResponse> setDevDirection(CmdDeviceInfo info, SetDevDirectionRequest request) {
        return new CmdExecutor<>().execute(SetDevDirection.class, info, request, new BaseCmdResponse());
    }

    /**
     * Runs PtzCtrl through execute with a fresh BaseCmdResponse, like the set commands.
     */
    @Override
    public Observable<BaseCmdResponse> ptzCtrl(CmdDeviceInfo info, PtzCtrlRequest request) {
        return new CmdExecutor<>().execute(PtzCtrl.class, info, request, new BaseCmdResponse());
    }

    /**
     * Like setLedStatus, a set command with its own answer class, SetVideoResponse, so it takes
     * executeAsync.
     */
    @Override
    public Observable<SetVideoResponse> setVideo(CmdDeviceInfo info, SetVideoRequest request) {
        return new CmdExecutor<SetVideoResponse>().executeAsync(SetVideo.class, info, request);
    }

    /**
     * Runs SetChan through execute with the shared type.
     */
    @Override
    public Observable<BaseCmdResponse> setChan(CmdDeviceInfo info, SetChanRequest request) {
        return new CmdExecutor<>().execute(SetChan.class, info, request, new BaseCmdResponse());
    }

    /**
     * The method is named setChanAdv but runs the SetChanADV class with a SetChanADVRequest,
     * separate from setChan's classes; both answer with the shared type through execute.
     */
    @Override
    public Observable<BaseCmdResponse> setChanAdv(CmdDeviceInfo info, SetChanADVRequest request) {
        return new CmdExecutor<>().execute(SetChanADV.class, info, request, new BaseCmdResponse());
    }

    /**
     * Typed answer via executeAsync with GetLayout.
     */
    @Override
    public Observable<GetLayoutResponse> getLayout(CmdDeviceInfo info, GetLayoutRequest request) {
        return new CmdExecutor<GetLayoutResponse>().executeAsync(GetLayout.class, info, request);
    }

    /**
     * Typed answer via executeAsync with GetNetInfo.
     */
    @Override
    public Observable<GetNetInfoResponse> getNetInfo(CmdDeviceInfo info, GetNetInfoRequest request) {
        return new CmdExecutor<GetNetInfoResponse>().executeAsync(GetNetInfo.class, info, request);
    }

    /**
     * Typed answer via executeAsync with GetWifi.
     */
    @Override
    public Observable<GetWifiResponse> getWifi(CmdDeviceInfo info, GetWifiRequest request) {
        return new CmdExecutor<GetWifiResponse>().executeAsync(GetWifi.class, info, request);
    }

    /**
     * Typed answer via executeAsync with GetBatteryStatus.
     */
    @Override
    public Observable<GetBatteryStatusResponse> getBatteryStatus(CmdDeviceInfo info, GetBatteryStatusRequest request) {
        return new CmdExecutor<GetBatteryStatusResponse>().executeAsync(GetBatteryStatus.class, info, request);
    }

    /**
     * Bypasses CmdExecutor: a new SendMediaData runs call(...) straight away, and the int it
     * returns is passed back unchanged. The BaseCmdResponse handed in is made here and never
     * returned, so only the int reaches the caller.
     */
    @Override
    public int sendMediaDataDirect(CmdDeviceInfo info, SendMediaDataRequest request) {
        return new SendMediaData().call(info, request, new BaseCmdResponse());
    }

    /**
     * The Observable form runs the same SendMediaData class through execute, so, unlike
     * sendMediaDataDirect, nothing is sent until the Observable is subscribed.
     */
    @Override
    public Observable<BaseCmdResponse> sendMediaData(CmdDeviceInfo info, SendMediaDataRequest request) {
        return new CmdExecutor<>().execute(SendMediaData.class, info, request, new BaseCmdResponse());
    }

    /**
     * The camera sends the panorama's pictures as extended data of the device; they reach callback
     * through the extend dispatcher, which keeps one callback per device for the latest drawing.
     */
    @Override
    public Observable<BaseCmdResponse> drawPanormic(CmdDeviceInfo info, DrawPanoramicRequest request,
                                                    final OnPanoramaDataCallback callback) {
        // Registration needs both a device id and a callback. If info or callback is null it is
        // skipped, any callback registered earlier for the device stays in place, and the command
        // below still runs.
        if (info != null && callback != null) {
            // The extend dispatcher is looked up through SdkManager's callback dispatcher on each
            // call rather than kept in a field.
            ExtendDispatcher dispatcher = SdkManager.get().cbDispatcher().extendDispatcher();
            // Removing every callback for the device first leaves only the one registered next, so
            // pictures of a new drawing do not go to the callback of an earlier one.
            dispatcher.unregisterAll(info.getDevice_id());
            // Registration happens when drawPanormic is called, before anyone subscribes, so the
            // callback is live even if the returned Observable is never subscribed. Nothing in
            // this class removes it except a later drawPanormic for the same device.
            dispatcher.register(info.getDevice_id(), new OnExtendDataCallback() {
                @Override
                public void onRecieve(String deviceId, MsgType type, byte[] data) {
                    // Adapts the dispatcher's callback to OnPanoramaDataCallback, passing device
                    // id, message type and bytes through unchanged.
                    callback.onReceiver(deviceId, type, data);
                }
            });
        }
        // The command itself takes the ordinary execute path with a fresh BaseCmdResponse. Its
        // answer reports only the drawing command, while the pictures arrive through the callback.
        return new CmdExecutor<>().execute(DrawPanoramic.class, info, request, new BaseCmdResponse());
    }

    @Override
    public Observable<GetConnecitonInfoResponse> getConnectionInfo(CmdDeviceInfo info) {
        // No request is taken, so an empty BaseCmdRequest is built. This is the one typed-answer
        // command that goes through execute, with a new GetConnecitonInfoResponse supplied here.
        return new CmdExecutor<GetConnecitonInfoResponse>().execute(GetConnectionInfo.class, info, new BaseCmdRequest(),
                new GetConnecitonInfoResponse());
    }

    @Override
    public Observable<BaseCmdResponse> closeConn(CmdDeviceInfo info) {
        // Also builds an empty BaseCmdRequest, since closing needs only the camera named in info.
        return new CmdExecutor<>().execute(CloseConn.class, info, new BaseCmdRequest(), new BaseCmdResponse());
    }

    @Override
    public Observable<BaseCmdResponse> closeAllConn() {
        // No single camera is meant, so a new default CmdDeviceInfo is passed with an empty
        // BaseCmdRequest; execute's signature still takes both.
        return new CmdExecutor<>().execute(CloseAllConn.class, new CmdDeviceInfo(), new BaseCmdRequest(),
                new BaseCmdResponse());
    }

    @Override
    public Psp presetPoint() {
        // Returns the field built with this object, not a new one, so repeated calls give the same
        // instance.
        return psp;
    }
}
