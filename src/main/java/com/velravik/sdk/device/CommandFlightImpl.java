/*
 * Exposes the Flight command group by forwarding each call to a new CmdExecutor with the command
 * class, the target device info and the request, and returning the resulting Observable. Commands
 * that only report a result (flightCMD, flightControl, setWayPoint) go through execute with a
 * fresh BaseCmdResponse. The commands that return data, flightStatus and getWayPoint, go through
 * executeAsync typed to their own response class. No state is kept in this class between calls.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.flight.FlightCMD;
import com.velravik.sdk.device.service.cmd.flight.FlightControl;
import com.velravik.sdk.device.service.cmd.flight.FlightStatus;
import com.velravik.sdk.device.service.cmd.flight.GetWayPoint;
import com.velravik.sdk.device.service.cmd.flight.SetWayPoint;
import com.velravik.sdk.device.service.request.FlightCMDRequest;
import com.velravik.sdk.device.service.request.FlightControlRequest;
import com.velravik.sdk.device.service.request.FlightStatusRequest;
import com.velravik.sdk.device.service.request.GetWayPointRequest;
import com.velravik.sdk.device.service.request.SetWayPointRequest;
import com.velravik.sdk.device.service.response.FlightStatusResponse;
import com.velravik.sdk.device.service.response.GetWayPointResponse;
import com.velravik.sdk.device.util.CmdExecutor;

import rx.Observable;

class CommandFlightImpl implements Command.Flight {

    @Override
    public Observable<BaseCmdResponse> flightCMD(CmdDeviceInfo deviceInfo, FlightCMDRequest request) {
        // A fresh BaseCmdResponse is passed on every call, so no response object is shared between
        // requests.
        return new CmdExecutor<>().execute(FlightCMD.class, deviceInfo, request, new BaseCmdResponse());
    }

    @Override
    public Observable<BaseCmdResponse> flightControl(CmdDeviceInfo deviceInfo, FlightControlRequest request) {
        return new CmdExecutor<>().execute(FlightControl.class, deviceInfo, request, new BaseCmdResponse());
    }

    @Override
    public Observable<FlightStatusResponse> flightStatus(CmdDeviceInfo deviceInfo, FlightStatusRequest request) {
        // Typing the executor with FlightStatusResponse is what lets the returned Observable carry
        // that response type.
        return new CmdExecutor<FlightStatusResponse>().executeAsync(FlightStatus.class, deviceInfo, request);
    }

    @Override
    public Observable<BaseCmdResponse> setWayPoint(CmdDeviceInfo deviceInfo, SetWayPointRequest request) {
        return new CmdExecutor<>().execute(SetWayPoint.class, deviceInfo, request, new BaseCmdResponse());
    }

    @Override
    public Observable<GetWayPointResponse> getWayPoint(CmdDeviceInfo deviceInfo, GetWayPointRequest request) {
        return new CmdExecutor<GetWayPointResponse>().executeAsync(GetWayPoint.class, deviceInfo, request);
    }

}
