/*
 * Platform calls on the API host about the user's devices. Each method wraps its arguments in a
 * request, either a CmdRequest with a key/value body or a dedicated request class, and passes it
 * with a PlatformCall to the shared run method. Only getDeviceBatteryStatus reads a reply body of
 * its own; the others read the reply as BaseResponse. The single instance is reached through
 * getDeviceInfoService.
 */
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.request.device.ClearDeviceDataRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.SetSleepStatusRequest;
import com.velravik.sdk.platform.result.device.ClearDeviceDataResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceBatteryStatusResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.ReportDeviceWatchInfoResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.SetSleepStatusResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceDelResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;

import java.util.List;

import rx.Observable;

/**
 * What the platform keeps about the user's devices: sleep states, battery reports, watching, and
 * removing devices and their data.
 */
public class DeviceInfoService extends BasePlatformService {
    private static final DeviceInfoService SERVICE = new DeviceInfoService();

    public static DeviceInfoService getDeviceInfoService() {
        return SERVICE;
    }

    /** Sets whether each device is asleep (OnlineType number SLEEP) or awake (ONLINE). */
    public Observable<SetSleepStatusResult> setSleepStatus(int sequence, List<SetSleepStatusRequest.Body> bodies) {
        // Every body goes into a single request, so several devices change state in one round
        // trip.
        SetSleepStatusRequest request = new SetSleepStatusRequest(sequence, bodies);
        return run(new PlatformCall<BaseResponse, SetSleepStatusResult>(Host.API, request, BaseResponse.class) {
        });
    }

    public Observable<ReportDeviceWatchInfoResult> reportDeviceWatchInfo(int sequence, String deviceId, long watchTime) {
        // watchTime is sent unchanged as watch_time, with no check or conversion here.
        CmdRequest request = new CmdRequest("ReportDeviceWatchInfo", sequence, body("device_id", deviceId, "watch_time", watchTime));
        return run(new PlatformCall<BaseResponse, ReportDeviceWatchInfoResult>(Host.API, request, BaseResponse.class) {
        });
    }

    public Observable<GetDeviceBatteryStatusResult> getDeviceBatteryStatus(int sequence, List<String> deviceIds) {
        // Queries every listed device in one command; the reply is read as
        // GetDeviceBatteryStatusResult.Response.
        CmdRequest request = new CmdRequest("GetDeviceBatteryStatus", sequence, body("device_ids", deviceIds));
        return run(new PlatformCall<GetDeviceBatteryStatusResult.Response, GetDeviceBatteryStatusResult>(Host.API, request, GetDeviceBatteryStatusResult.Response.class) {
        });
    }

    /** Removes a device from its owner's account. */
    public Observable<UserDeviceDelResult> delDevice(int sequence, String deviceId) {
        // Only the device id goes in the body; this command is separate from UserDeviceShareDel,
        // which delSharedDevice uses for shared devices.
        CmdRequest request = new CmdRequest("UserDeviceDel", sequence, body("device_id", deviceId));
        return run(new PlatformCall<BaseResponse, UserDeviceDelResult>(Host.API, request, BaseResponse.class) {
        });
    }

    /** Removes a device shared with the user from the user's devices. */
    public Observable<UserDeviceShareDelResult> delSharedDevice(int sequence, String deviceId) {
        // Uses its own command name, so calling delDevice on a shared device sends a different
        // command from this one.
        CmdRequest request = new CmdRequest("UserDeviceShareDel", sequence, body("device_id", deviceId));
        return run(new PlatformCall<BaseResponse, UserDeviceShareDelResult>(Host.API, request, BaseResponse.class) {
        });
    }

    /** Clears kinds of data of a device: 1 messages, 2 cloud recordings, 3 preset and panorama pictures. */
    public Observable<ClearDeviceDataResult> clearDeviceData(int sequence, String deviceId, int[] clearTypes) {
        // clearTypes goes to ClearDeviceDataRequest as given, so several kinds can be cleared in
        // one request, for example {1, 3} for messages and pictures together.
        ClearDeviceDataRequest request = new ClearDeviceDataRequest(sequence, deviceId, clearTypes);
        return run(new PlatformCall<BaseResponse, ClearDeviceDataResult>(Host.API, request, BaseResponse.class) {
        });
    }
}
