/*
 * Turns the smart-home sensor and event-link commands into rx Observables, building a fresh
 * CmdExecutor around one command class, the target device and its request on every call. Commands
 * with their own response type go through executeAsync: getEventLink, getSensorStatus,
 * listEventLink, listSensor and setEventLink. The rest return a plain BaseCmdResponse through
 * execute with a new instance. The split follows the response type rather than get versus set, as
 * setEventLink shows.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.smarthome.DelEventLink;
import com.velravik.sdk.device.service.cmd.smarthome.DelPair;
import com.velravik.sdk.device.service.cmd.smarthome.GetEventLink;
import com.velravik.sdk.device.service.cmd.smarthome.GetSensorStatus;
import com.velravik.sdk.device.service.cmd.smarthome.ListEventLink;
import com.velravik.sdk.device.service.cmd.smarthome.ListSensor;
import com.velravik.sdk.device.service.cmd.smarthome.MakePair;
import com.velravik.sdk.device.service.cmd.smarthome.SetEvent;
import com.velravik.sdk.device.service.cmd.smarthome.SetEventLink;
import com.velravik.sdk.device.service.cmd.smarthome.SetSensorName;
import com.velravik.sdk.device.service.request.DelEventLinkRequest;
import com.velravik.sdk.device.service.request.DelPairRequest;
import com.velravik.sdk.device.service.request.GetEventLinkRequest;
import com.velravik.sdk.device.service.request.GetSensorStatusRequest;
import com.velravik.sdk.device.service.request.ListEventLinkRequest;
import com.velravik.sdk.device.service.request.ListSensorRequest;
import com.velravik.sdk.device.service.request.MakePairRequest;
import com.velravik.sdk.device.service.request.SetEventLinkRequest;
import com.velravik.sdk.device.service.request.SetEventRequest;
import com.velravik.sdk.device.service.request.SetSensorNameRequest;
import com.velravik.sdk.device.service.response.GetEventLinkResponse;
import com.velravik.sdk.device.service.response.GetSensorStatusResponse;
import com.velravik.sdk.device.service.response.ListEventLinkResponse;
import com.velravik.sdk.device.service.response.ListSensorResponse;
import com.velravik.sdk.device.service.response.SetEventLinkResponse;
import com.velravik.sdk.device.util.CmdExecutor;

import rx.Observable;

/**
 * 物理防区设备的命令
 */
class CommandSmartHomeImpl implements Command.SmartHome {

    @Override
    public Observable<BaseCmdResponse> makePair(CmdDeviceInfo from, MakePairRequest makePairRequest) {
        // Pairing yields only the generic BaseCmdResponse. A fresh instance per call keeps
        // parallel requests from sharing one result object.
        return new CmdExecutor<BaseCmdResponse>().execute(MakePair.class, from, makePairRequest,
                new BaseCmdResponse());
    }

    @Override
    public Observable<BaseCmdResponse> delPair(CmdDeviceInfo from, DelPairRequest delPairRequest) {
        // Same pattern as makePair, so removing a pairing gives no typed payload.
        return new CmdExecutor<BaseCmdResponse>().execute(DelPair.class, from, delPairRequest
                , new BaseCmdResponse());
    }

    @Override
    public Observable<BaseCmdResponse> delEventLink(CmdDeviceInfo from, DelEventLinkRequest delEventLinkRequest) {
        // Uses execute, unlike getEventLink and setEventLink, which use executeAsync with typed
        // responses.
        return new CmdExecutor<BaseCmdResponse>().execute(DelEventLink.class, from
                , delEventLinkRequest, new BaseCmdResponse());
    }

    @Override
    public Observable<GetEventLinkResponse> getEventLink(CmdDeviceInfo from, GetEventLinkRequest getEventLinkRequest) {
        // executeAsync gets no response instance. The emitted GetEventLinkResponse type comes from
        // the executor's type argument.
        return new CmdExecutor<GetEventLinkResponse>().executeAsync(GetEventLink.class, from, getEventLinkRequest);
    }

    @Override
    public Observable<GetSensorStatusResponse> getSensorStatus(CmdDeviceInfo from, GetSensorStatusRequest getSensorStatusRequest) {
        return new CmdExecutor<GetSensorStatusResponse>().executeAsync(GetSensorStatus.class, from, getSensorStatusRequest);
    }

    @Override
    public Observable<ListEventLinkResponse> listEventLink(CmdDeviceInfo from, ListEventLinkRequest listEventLinkRequest) {
        return new CmdExecutor<ListEventLinkResponse>().executeAsync(ListEventLink.class, from, listEventLinkRequest);
    }

    @Override
    public Observable<ListSensorResponse> listSensor(CmdDeviceInfo from, ListSensorRequest listSensorRequest) {
        // Same executeAsync path as the other typed queries in this class.
        return new CmdExecutor<ListSensorResponse>().executeAsync(ListSensor.class, from, listSensorRequest);
    }

    @Override
    public Observable<BaseCmdResponse> setEvent(CmdDeviceInfo from, SetEventRequest setEventRequest) {
        // setEvent has no typed response, so it takes the execute path with a new BaseCmdResponse.
        return new CmdExecutor<BaseCmdResponse>().execute(SetEvent.class, from, setEventRequest
                , new BaseCmdResponse());
    }

    @Override
    public Observable<SetEventLinkResponse> setEventLink(CmdDeviceInfo from, SetEventLinkRequest setEventLinkRequest) {
        // Although it is a setter, setEventLink has its own SetEventLinkResponse, so it goes
        // through executeAsync. Moving it to execute would change the type callers receive.
        return new CmdExecutor<SetEventLinkResponse>().executeAsync(SetEventLink.class, from, setEventLinkRequest);
    }

    @Override
    public Observable<BaseCmdResponse> setSensorName(CmdDeviceInfo from, SetSensorNameRequest setSensorNameRequest) {
        return new CmdExecutor<BaseCmdResponse>().execute(SetSensorName.class, from
                , setSensorNameRequest, new BaseCmdResponse());
    }
}
