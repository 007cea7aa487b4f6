/*
 * Declares the camera commands as RxJava 1 Observables. Almost every method takes a CmdDeviceInfo
 * naming the camera and a request class of its own. Each yields either a response class of its own
 * or the shared BaseCmdResponse, where the command has no answer class. sendMediaDataDirect is the
 * only command that returns an int at once instead of an Observable. presetPoint() is an accessor
 * that hands out the Psp family rather than a command. getConnectionInfo and closeConn take only
 * the camera, closeAllConn takes nothing, and the nested interfaces group further commands by
 * family with the same info-plus-request shape.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.callback.OnPanoramaDataCallback;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.CallPSPRequest;
import com.velravik.sdk.device.service.request.DelEventLinkRequest;
import com.velravik.sdk.device.service.request.DelPairRequest;
import com.velravik.sdk.device.service.request.DeviceRebootRequest;
import com.velravik.sdk.device.service.request.DeviceResetRequest;
import com.velravik.sdk.device.service.request.DrawPanoramicRequest;
import com.velravik.sdk.device.service.request.FlightCMDRequest;
import com.velravik.sdk.device.service.request.FlightControlRequest;
import com.velravik.sdk.device.service.request.FlightStatusRequest;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.request.GetBatteryStatusRequest;
import com.velravik.sdk.device.service.request.GetCruiseConfRequest;
import com.velravik.sdk.device.service.request.GetCruisePlanRequest;
import com.velravik.sdk.device.service.request.GetDevDirectionRequest;
import com.velravik.sdk.device.service.request.GetDevStatusRequest;
import com.velravik.sdk.device.service.request.GetEventLinkRequest;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.GetFuncListRequest;
import com.velravik.sdk.device.service.request.GetGestureCallStatusRequest;
import com.velravik.sdk.device.service.request.GetIcrRequest;
import com.velravik.sdk.device.service.request.GetLayoutRequest;
import com.velravik.sdk.device.service.request.GetLedStatusRequest;
import com.velravik.sdk.device.service.request.GetModetRequest;
import com.velravik.sdk.device.service.request.GetMotimePlanRequest;
import com.velravik.sdk.device.service.request.GetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.request.GetNetInfoRequest;
import com.velravik.sdk.device.service.request.GetPSPRequest;
import com.velravik.sdk.device.service.request.GetPspImageRequest;
import com.velravik.sdk.device.service.request.GetRecordPeriodRequest;
import com.velravik.sdk.device.service.request.GetRecordPlanRequest;
import com.velravik.sdk.device.service.request.GetSafeGuardPlanRequest;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.GetSecKeyRequest;
import com.velravik.sdk.device.service.request.GetSensorStatusRequest;
import com.velravik.sdk.device.service.request.GetWayPointRequest;
import com.velravik.sdk.device.service.request.GetWifiRequest;
import com.velravik.sdk.device.service.request.ListEventLinkRequest;
import com.velravik.sdk.device.service.request.ListSensorRequest;
import com.velravik.sdk.device.service.request.MakePairRequest;
import com.velravik.sdk.device.service.request.NvrAddChannelRequest;
import com.velravik.sdk.device.service.request.NvrDelChannelRequest;
import com.velravik.sdk.device.service.request.NvrGetChannelInfoRequest;
import com.velravik.sdk.device.service.request.NvrGetChannelsRequest;
import com.velravik.sdk.device.service.request.NvrSetChannelInfoRequest;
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
import com.velravik.sdk.device.service.request.SetEventLinkRequest;
import com.velravik.sdk.device.service.request.SetEventRequest;
import com.velravik.sdk.device.service.request.SetFlipRequest;
import com.velravik.sdk.device.service.request.SetGestureCallStatusRequest;
import com.velravik.sdk.device.service.request.SetIcrRequest;
import com.velravik.sdk.device.service.request.SetLedStatusRequest;
import com.velravik.sdk.device.service.request.SetModetRequest;
import com.velravik.sdk.device.service.request.SetMotimePlanRequest;
import com.velravik.sdk.device.service.request.SetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.request.SetPSPDefRequest;
import com.velravik.sdk.device.service.request.SetPSPRequest;
import com.velravik.sdk.device.service.request.SetRecordPlanRequest;
import com.velravik.sdk.device.service.request.SetSafeGuardPlanRequest;
import com.velravik.sdk.device.service.request.SetSecKeyRequest;
import com.velravik.sdk.device.service.request.SetSensorNameRequest;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.request.SetWayPointRequest;
import com.velravik.sdk.device.service.request.StartAudioRequest;
import com.velravik.sdk.device.service.request.StartTalkBackRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopAudioRequest;
import com.velravik.sdk.device.service.request.StopPlayRecordRequest;
import com.velravik.sdk.device.service.request.StopTalkBackRequest;
import com.velravik.sdk.device.service.request.StopVideoRequest;
import com.velravik.sdk.device.service.response.FlightStatusResponse;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.service.response.GetBatteryStatusResponse;
import com.velravik.sdk.device.service.response.GetConnecitonInfoResponse;
import com.velravik.sdk.device.service.response.GetCruiseConfResponse;
import com.velravik.sdk.device.service.response.GetCruisePlanResponse;
import com.velravik.sdk.device.service.response.GetDevDirectionResponse;
import com.velravik.sdk.device.service.response.GetDevStatusResponse;
import com.velravik.sdk.device.service.response.GetEventLinkResponse;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.device.service.response.GetFuncListResponse;
import com.velravik.sdk.device.service.response.GetGestureCallStatusResponse;
import com.velravik.sdk.device.service.response.GetIcrResponse;
import com.velravik.sdk.device.service.response.GetLayoutResponse;
import com.velravik.sdk.device.service.response.GetLedStatusResponse;
import com.velravik.sdk.device.service.response.GetModetResponse;
import com.velravik.sdk.device.service.response.GetMotimePlanResponse;
import com.velravik.sdk.device.service.response.GetMotionTrackStatusResponse;
import com.velravik.sdk.device.service.response.GetNetInfoResponse;
import com.velravik.sdk.device.service.response.GetPSPResponse;
import com.velravik.sdk.device.service.response.GetPspImageResponse;
import com.velravik.sdk.device.service.response.GetRecordPeriodResponse;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.device.service.response.GetSafeGuardPlanResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.device.service.response.GetSecKeyResponse;
import com.velravik.sdk.device.service.response.GetSensorStatusResponse;
import com.velravik.sdk.device.service.response.GetWayPointResponse;
import com.velravik.sdk.device.service.response.GetWifiResponse;
import com.velravik.sdk.device.service.response.ListEventLinkResponse;
import com.velravik.sdk.device.service.response.ListSensorResponse;
import com.velravik.sdk.device.service.response.NvrAddChannelResponse;
import com.velravik.sdk.device.service.response.NvrDelChannelResponse;
import com.velravik.sdk.device.service.response.NvrGetChannelInfoResponse;
import com.velravik.sdk.device.service.response.NvrGetChannelsResponse;
import com.velravik.sdk.device.service.response.RecordListResponse;
import com.velravik.sdk.device.service.response.SetEventLinkResponse;
import com.velravik.sdk.device.service.response.SetLedStatusResponse;
import com.velravik.sdk.device.service.response.SetVideoResponse;
import com.velravik.sdk.device.service.response.StartAudioResponse;
import com.velravik.sdk.device.service.response.StartTalkBackResponse;
import com.velravik.sdk.device.service.response.StartVideoResponse;
import rx.Observable;

/**
 * The commands the plug-in sends to a camera (SdkManager.command()). Each runs on subscription
 * through CmdExecutor and emits the camera's answer, or the answer as an error when its code is
 * not 0.
 */
public interface Command {
    /**
     * Commands of the flight family (CommandFlightImpl).
     */
    interface Flight {
        /**
         * Answers with the shared BaseCmdResponse, so a subscriber learns only the outcome: onNext
         * for code 0, onError for any other. In this family only flightStatus and getWayPoint
         * bring back an answer class of their own.
         */
        Observable<BaseCmdResponse> flightCMD(CmdDeviceInfo info, FlightCMDRequest request);

        /**
         * Same shape as flightCMD but with FlightControlRequest; both answer with BaseCmdResponse,
         * so a caller tells them apart only by the method it called, never by the answer type.
         */
        Observable<BaseCmdResponse> flightControl(CmdDeviceInfo info, FlightControlRequest request);

        /**
         * One of the two flight commands with an answer class of its own. Its fields are read from
         * the FlightStatusResponse handed to onNext, since an answer with a non-zero code arrives
         * through onError instead.
         */
        Observable<FlightStatusResponse> flightStatus(CmdDeviceInfo info, FlightStatusRequest request);

        /**
         * Takes SetWayPointRequest and gets back only the shared BaseCmdResponse; within this pair
         * it is getWayPoint that returns a typed answer.
         */
        Observable<BaseCmdResponse> setWayPoint(CmdDeviceInfo info, SetWayPointRequest request);

        /**
         * Returns GetWayPointResponse rather than the shared response type, so the caller reads
         * the camera's reply fields from it in onNext.
         */
        Observable<GetWayPointResponse> getWayPoint(CmdDeviceInfo info, GetWayPointRequest request);
    }

    /**
     * Commands of the liyun family (CommandLiyunImpl).
     */
    interface Liyun {
        /**
         * Answers with GetSecKeyResponse, while setSecKey answers with the shared BaseCmdResponse;
         * both address the camera named by the CmdDeviceInfo they are given.
         */
        Observable<GetSecKeyResponse> getSecKey(CmdDeviceInfo info, GetSecKeyRequest request);

        /**
         * Answers with the shared BaseCmdResponse rather than a class of its own; the outcome
         * shows as onNext for code 0 and onError otherwise.
         */
        Observable<BaseCmdResponse> setSecKey(CmdDeviceInfo info, SetSecKeyRequest request);
    }

    /**
     * Commands of the nvr family (CommandNvrImpl).
     */
    interface Nvr {
        /**
         * Unlike the set-style commands that answer with the shared type, adding a channel answers
         * with its own class, NvrAddChannelResponse, so a subscriber reads its answer from that
         * type.
         */
        Observable<NvrAddChannelResponse> nvrAddChannel(CmdDeviceInfo info, NvrAddChannelRequest request);

        /**
         * Also answers with a class of its own, NvrDelChannelResponse, rather than the shared
         * BaseCmdResponse.
         */
        Observable<NvrDelChannelResponse> nvrDelChannel(CmdDeviceInfo info, NvrDelChannelRequest request);

        /**
         * The method name is singular, but it takes NvrGetChannelsRequest and answers with
         * NvrGetChannelsResponse, the plural classes; match the request class to it when calling.
         */
        Observable<NvrGetChannelsResponse> nvrGetChannel(CmdDeviceInfo info, NvrGetChannelsRequest request);

        /**
         * Answers with NvrGetChannelInfoResponse. In this family, nvrSetChannelInfo is the one
         * member that answers with only the shared BaseCmdResponse.
         */
        Observable<NvrGetChannelInfoResponse> nvrGetChannelInfo(CmdDeviceInfo info, NvrGetChannelInfoRequest request);

        /**
         * The only nvr command whose answer type is the shared BaseCmdResponse; onNext means code
         * 0 and onError any other code.
         */
        Observable<BaseCmdResponse> nvrSetChannelInfo(CmdDeviceInfo info, NvrSetChannelInfoRequest request);
    }

    /**
     * Commands of the psp family (CommandPspImpl).
     */
    interface Psp {
        /**
         * Of the five preset-point commands, callPSP, setPSP and setPSPDef answer with the shared
         * BaseCmdResponse, while getPSP and getPspImage have answer classes of their own. This
         * family is the one Command hands out through presetPoint().
         */
        Observable<BaseCmdResponse> callPSP(CmdDeviceInfo info, CallPSPRequest request);

        /**
         * Answers with GetPSPResponse; read its fields in onNext, because an answer with a
         * non-zero code arrives through onError instead.
         */
        Observable<GetPSPResponse> getPSP(CmdDeviceInfo info, GetPSPRequest request);

        /**
         * Takes SetPSPRequest, a class separate from SetPSPDefRequest, so the two set commands
         * cannot be handed each other's request.
         */
        Observable<BaseCmdResponse> setPSP(CmdDeviceInfo info, SetPSPRequest request);

        /**
         * Answers with the shared BaseCmdResponse, as setPSP does; at this level the two differ
         * only in their request classes.
         */
        Observable<BaseCmdResponse> setPSPDef(CmdDeviceInfo info, SetPSPDefRequest request);

        /**
         * Answers with GetPspImageResponse, a class apart from GetPSPResponse, so its answer is
         * not interchangeable with the one getPSP gives.
         */
        Observable<GetPspImageResponse> getPspImage(CmdDeviceInfo info, GetPspImageRequest request);
    }

    /**
     * Commands of the ring family (CommandRingImpl).
     */
    interface Ring {
        /**
         * Answers with GetModetResponse; setModet, the matching set-side name, answers with the
         * shared BaseCmdResponse.
         */
        Observable<GetModetResponse> getModet(CmdDeviceInfo info, GetModetRequest request);

        /**
         * Only the outcome of the answer reaches a subscriber: onNext for code 0, onError for any
         * other.
         */
        Observable<BaseCmdResponse> setModet(CmdDeviceInfo info, SetModetRequest request);

        /**
         * Answers with GetMotimePlanResponse; of this family, only the two get methods have answer
         * classes of their own.
         */
        Observable<GetMotimePlanResponse> getMotimePlan(CmdDeviceInfo info, GetMotimePlanRequest request);

        /**
         * Answers with the shared BaseCmdResponse, as setModet does.
         */
        Observable<BaseCmdResponse> setMotimePlan(CmdDeviceInfo info, SetMotimePlanRequest request);
    }

    /**
     * Commands of the smarthome family (CommandSmartHomeImpl).
     */
    interface SmartHome {
        /**
         * Five of the ten smarthome commands answer with the shared BaseCmdResponse: makePair,
         * delPair, delEventLink, setEvent and setSensorName. The other five have answer classes of
         * their own.
         */
        Observable<BaseCmdResponse> makePair(CmdDeviceInfo info, MakePairRequest request);

        /**
         * Takes DelPairRequest. With only the shared answer type, the outcome is read from onNext
         * or onError alone.
         */
        Observable<BaseCmdResponse> delPair(CmdDeviceInfo info, DelPairRequest request);

        /**
         * Answers with the shared response, whereas setEventLink, the other event-link command
         * named with set, answers with its own SetEventLinkResponse.
         */
        Observable<BaseCmdResponse> delEventLink(CmdDeviceInfo info, DelEventLinkRequest request);

        /**
         * Answers with GetEventLinkResponse; listEventLink answers with a different class,
         * ListEventLinkResponse, so the two answers are not interchangeable.
         */
        Observable<GetEventLinkResponse> getEventLink(CmdDeviceInfo info, GetEventLinkRequest request);

        /**
         * Answers with GetSensorStatusResponse, a class distinct from the ListSensorResponse that
         * listSensor gives.
         */
        Observable<GetSensorStatusResponse> getSensorStatus(CmdDeviceInfo info, GetSensorStatusRequest request);

        Observable<ListEventLinkResponse> listEventLink(CmdDeviceInfo info, ListEventLinkRequest request);

        Observable<ListSensorResponse> listSensor(CmdDeviceInfo info, ListSensorRequest request);

        /**
         * setEvent and setEventLink take different request classes and answer differently; this
         * one answers with the shared BaseCmdResponse.
         */
        Observable<BaseCmdResponse> setEvent(CmdDeviceInfo info, SetEventRequest request);

        /**
         * The one set command of this family with an answer class of its own,
         * SetEventLinkResponse, so a subscriber reads fields from it in onNext.
         */
        Observable<SetEventLinkResponse> setEventLink(CmdDeviceInfo info, SetEventLinkRequest request);

        /**
         * Answers with the shared BaseCmdResponse, like the other four plain-outcome commands of
         * this family.
         */
        Observable<BaseCmdResponse> setSensorName(CmdDeviceInfo info, SetSensorNameRequest request);
    }

    /**
     * Start live video; the camera then pushes video packets.
     */
    Observable<StartVideoResponse> startVideo(CmdDeviceInfo info, StartVideoRequest request);

    /**
     * Stop live video.
     */
    Observable<BaseCmdResponse> stopVideo(CmdDeviceInfo info, StopVideoRequest request);

    /**
     * Start live sound; the camera then pushes audio packets.
     */
    Observable<StartAudioResponse> startAudio(CmdDeviceInfo info, StartAudioRequest request);

    /**
     * Stop live sound.
     */
    Observable<BaseCmdResponse> stopAudio(CmdDeviceInfo info, StopAudioRequest request);

    /**
     * Open talk-back: the camera plays the audio the phone sends.
     */
    Observable<StartTalkBackResponse> startTalkBack(CmdDeviceInfo info, StartTalkBackRequest request);

    /**
     * Close talk-back.
     */
    Observable<BaseCmdResponse> stopTalkBack(CmdDeviceInfo info, StopTalkBackRequest request);

    /**
     * Play the SD-card recordings from time_stamp (seconds); the camera then pushes video packets.
     */
    Observable<BaseCmdResponse> playRecord(CmdDeviceInfo info, PlayRecordRequest request);

    /**
     * Stop SD-card playback.
     */
    Observable<BaseCmdResponse> stopPlayRecord(CmdDeviceInfo info, StopPlayRecordRequest request);

    /**
     * Which periods hold SD-card recordings.
     */
    Observable<GetRecordPeriodResponse> getRecordPeriod(CmdDeviceInfo info, GetRecordPeriodRequest request);

    /**
     * List SD-card recordings from last_time (seconds).
     */
    Observable<RecordListResponse> recordList(CmdDeviceInfo info, RecordListRequest request);

    /**
     * SD-card state (1 none, 2 normal, 3 formatting, 4 damaged), size and free space.
     */
    Observable<GetSdcStatusResponse> getSdcStatus(CmdDeviceInfo info, GetSdcStatusRequest request);

    /**
     * Format the SD card.
     */
    Observable<BaseCmdResponse> sdFormat(CmdDeviceInfo info, SdFormatRequest request);

    /**
     * Restart the camera.
     */
    Observable<BaseCmdResponse> deviceReboot(CmdDeviceInfo info, DeviceRebootRequest request);

    /**
     * Reset the camera to its factory settings.
     */
    Observable<BaseCmdResponse> deviceReset(CmdDeviceInfo info, DeviceResetRequest request);

    /**
     * The camera's firmware API version.
     */
    Observable<GetBaseInfoResponse> getBaseInfo(CmdDeviceInfo info, GetBaseInfoRequest request);

    /**
     * Picture orientation.
     */
    Observable<GetFlipResponse> getFlip(CmdDeviceInfo info, GetFlipRequest request);

    /**
     * Set the picture orientation.
     */
    Observable<BaseCmdResponse> setFlip(CmdDeviceInfo info, SetFlipRequest request);

    /**
     * Status light.
     */
    Observable<GetLedStatusResponse> getLedStatus(CmdDeviceInfo info, GetLedStatusRequest request);

    /**
     * Set the status light.
     */
    Observable<SetLedStatusResponse> setLedStatus(CmdDeviceInfo info, SetLedStatusRequest request);

    /**
     * The commands the camera supports.
     */
    Observable<GetFuncListResponse> getFuncList(CmdDeviceInfo info, GetFuncListRequest request);

    /**
     * Night (infrared) mode.
     */
    Observable<GetIcrResponse> getIcr(CmdDeviceInfo info, GetIcrRequest request);

    /**
     * Set the night (infrared) mode.
     */
    Observable<BaseCmdResponse> setIcr(CmdDeviceInfo info, SetIcrRequest request);

    /**
     * Motion tracking.
     */
    Observable<GetMotionTrackStatusResponse> getMotionTrackStatus(CmdDeviceInfo info, GetMotionTrackStatusRequest request);

    /**
     * Turn motion tracking on or off.
     */
    Observable<BaseCmdResponse> setMotionTrackStatus(CmdDeviceInfo info, SetMotionTrackStatusRequest request);

    /**
     * Gesture call mode.
     */
    Observable<GetGestureCallStatusResponse> getGestureCallStatus(CmdDeviceInfo info, GetGestureCallStatusRequest request);

    /**
     * Set the gesture call mode.
     */
    Observable<BaseCmdResponse> setGestureCallStatus(CmdDeviceInfo info, SetGestureCallStatusRequest request);

    /**
     * Whether the camera is awake (0) or asleep.
     */
    Observable<GetDevStatusResponse> getDevStatus(CmdDeviceInfo info, GetDevStatusRequest request);

    /**
     * Wake the camera (0) or put it to sleep.
     */
    Observable<BaseCmdResponse> setDevStatus(CmdDeviceInfo info, SetDevStatusRequest request);

    /**
     * Detection sensitivities.
     */
    Observable<GetAlarmResponse> getAlarm(CmdDeviceInfo info, GetAlarmRequest request);

    /**
     * Set detection sensitivities.
     */
    Observable<BaseCmdResponse> setAlarm(CmdDeviceInfo info, SetAlarmRequest request);

    /**
     * SD-card recording plans.
     */
    Observable<GetRecordPlanResponse> getRecordPlan(CmdDeviceInfo info, GetRecordPlanRequest request);

    /**
     * Set one SD-card recording plan.
     */
    Observable<BaseCmdResponse> setRecordPlan(CmdDeviceInfo info, SetRecordPlanRequest request);

    /**
     * Guard plans and the detection levels they alarm with.
     */
    Observable<GetSafeGuardPlanResponse> getSafeGuardPlan(CmdDeviceInfo info, GetSafeGuardPlanRequest request);

    /**
     * Set the guard plans and their detection levels.
     */
    Observable<BaseCmdResponse> setSafeGuardPlan(CmdDeviceInfo info, SetSafeGuardPlanRequest request);

    /**
     * Cruise settings.
     */
    Observable<GetCruiseConfResponse> getCruiseConf(CmdDeviceInfo info, GetCruiseConfRequest request);

    /**
     * Set the cruise settings.
     */
    Observable<BaseCmdResponse> setCruiseConf(CmdDeviceInfo info, SetCruiseConfRequest request);

    /**
     * Timed cruise plans.
     */
    Observable<GetCruisePlanResponse> getCruisePlan(CmdDeviceInfo info, GetCruisePlanRequest request);

    /**
     * Set a timed cruise plan.
     */
    Observable<BaseCmdResponse> setCruisePlan(CmdDeviceInfo info, SetCruisePlanRequest request);

    /**
     * Where the camera points.
     */
    Observable<GetDevDirectionResponse> getDevDirection(CmdDeviceInfo info, GetDevDirectionRequest request);

    /**
     * Point the camera.
     */
    Observable<BaseCmdResponse> setDevDirection(CmdDeviceInfo info, SetDevDirectionRequest request);

    /**
     * Pan/tilt.
     */
    Observable<BaseCmdResponse> ptzCtrl(CmdDeviceInfo info, PtzCtrlRequest request);

    /**
     * Set the live video quality.
     */
    Observable<SetVideoResponse> setVideo(CmdDeviceInfo info, SetVideoRequest request);

    /**
     * Choose the channels of the video stream.
     */
    Observable<BaseCmdResponse> setChan(CmdDeviceInfo info, SetChanRequest request);

    /**
     * Choose the channels of the video stream and their layout.
     */
    Observable<BaseCmdResponse> setChanAdv(CmdDeviceInfo info, SetChanADVRequest request);

    /**
     * Channel layout.
     */
    Observable<GetLayoutResponse> getLayout(CmdDeviceInfo info, GetLayoutRequest request);

    /**
     * The camera's IP address.
     */
    Observable<GetNetInfoResponse> getNetInfo(CmdDeviceInfo info, GetNetInfoRequest request);

    /**
     * The Wi-Fi the camera is on.
     */
    Observable<GetWifiResponse> getWifi(CmdDeviceInfo info, GetWifiRequest request);

    /**
     * Battery.
     */
    Observable<GetBatteryStatusResponse> getBatteryStatus(CmdDeviceInfo info, GetBatteryStatusRequest request);

    /**
     * Sends one talk-back audio packet at once, on the calling thread, and gives the camera's code.
     */
    int sendMediaDataDirect(CmdDeviceInfo info, SendMediaDataRequest request);

    /**
     * Sends one talk-back audio packet.
     */
    Observable<BaseCmdResponse> sendMediaData(CmdDeviceInfo info, SendMediaDataRequest request);

    /**
     * Draws the panorama; the pictures the camera sends meanwhile reach callback.
     */
    Observable<BaseCmdResponse> drawPanormic(CmdDeviceInfo info, DrawPanoramicRequest request, OnPanoramaDataCallback callback);

    /**
     * The users connected to the camera.
     */
    Observable<GetConnecitonInfoResponse> getConnectionInfo(CmdDeviceInfo info);

    /**
     * Closes the connection to the camera; its streams stop.
     */
    Observable<BaseCmdResponse> closeConn(CmdDeviceInfo info);

    /**
     * Closes every camera connection.
     */
    Observable<BaseCmdResponse> closeAllConn();

    /**
     * The preset-point commands.
     */
    Psp presetPoint();
}
