package com.velravik.sdk.platform.service;

import com.velravik.sdk.iotdevice.func.garagedoor.GarageDoorFunc;
import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.sdk.platform.response.iotdevice.GetDeviceVisitPointResponse;
import com.velravik.sdk.platform.response.iotdevice.IotRunCmdResponse;
import com.velravik.sdk.platform.result.iotdevice.GetDevicePanoramaResult;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceVisitPointResult;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;
import com.velravik.sdk.platform.result.iotdevice.SetDeviceVisitPointResult;
import com.velravik.sdk.platform.result.iotdevice.UploadDevicePositionSnapResult;

import java.util.List;

import rx.Observable;

/**
 * What the platform keeps for IoT devices and runs on them: a camera's preset points (and their
 * snapshots), commands to devices such as garage doors.
 */
public class IotDeviceService extends BasePlatformService {
    private static final IotDeviceService SERVICE = new IotDeviceService();

    public static IotDeviceService getService() {
        return SERVICE;
    }

    /** Keeps the snapshot (Base64, with the MD5 of its bytes) of a preset point. */
    public Observable<UploadDevicePositionSnapResult> uploadDevicePositionSnap(String deviceId, String pointId, String md5, String imageBase64) {
        CmdRequest request = new CmdRequest("UploadDevicePositionSnap", 0, body("device_id", deviceId, "point_id", pointId,
                "image_md5", md5, "image_base64", imageBase64));
        return run(new PlatformCall<GetDevicePanoramaResult.Response, UploadDevicePositionSnapResult>(Host.API, request, GetDevicePanoramaResult.Response.class) {
        });
    }

    public Observable<GetDeviceVisitPointResult> getDeviceVisitPoint(String deviceId) {
        CmdRequest request = new CmdRequest("GetDeviceVisitPoint", 0, body("device_id", deviceId));
        return run(new PlatformCall<GetDeviceVisitPointResponse, GetDeviceVisitPointResult>(Host.API, request, GetDeviceVisitPointResponse.class) {
        });
    }

    /** Replaces the device's preset points with these. */
    public Observable<SetDeviceVisitPointResult> setDeviceVisitPoint(String deviceId, List<VisitPoint> visitPoints) {
        CmdRequest request = new CmdRequest("SetDeviceVisitPoint", 0, body("device_id", deviceId, "points", visitPoints));
        return run(new PlatformCall<BaseResponse, SetDeviceVisitPointResult>(Host.API, request, BaseResponse.class) {
        });
    }

    /** Runs a command (cmd, with whole-number arguments) on an IoT device. */
    public Observable<IotRunCmdResult> runCmd(int sequence, String deviceId, String cmd, List<Long> intArgs) {
        CmdRequest request = new CmdRequest("IotRunCmd", sequence, body("device_id", deviceId, "cmd", cmd, "arg_int32", intArgs));
        return run(new PlatformCall<IotRunCmdResponse, IotRunCmdResult>(Host.API, request, IotRunCmdResponse.class) {
        });
    }

    /** The garage door function of the device; a device that has none gets one that always fails. */
    public GarageDoorFunc getGarageDoorFunc(Device device) {
        GarageDoorFunc func = new GarageDoorFunc();
        func.install(device);
        return func;
    }
}
