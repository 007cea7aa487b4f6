package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.result.iotdevice.GetDevicePanoramaResult;
import com.velravik.sdk.platform.result.iotdevice.UploadDevicePanoramaResult;

import rx.Observable;

/**
 * Pictures of devices kept on the platform's blob host: a camera's panorama. A picture is sent as
 * Base64 with the MD5 of its bytes, and read back (as that Base64 text) from the URL given.
 */
public class IotBlobDeviceService extends BasePlatformService {
    private static final IotBlobDeviceService SERVICE = new IotBlobDeviceService();

    public static IotBlobDeviceService getService() {
        return SERVICE;
    }

    public Observable<GetDevicePanoramaResult> getDevicePanorama(int sequence, String deviceId) {
        CmdRequest request = new CmdRequest("GetDevicePanorama", sequence, body("device_id", deviceId));
        return run(new PlatformCall<GetDevicePanoramaResult.Response, GetDevicePanoramaResult>(Host.BLOB, request, GetDevicePanoramaResult.Response.class) {
        });
    }

    public Observable<UploadDevicePanoramaResult> uploadDevicePanorama(int sequence, String deviceId, String md5, String imageBase64) {
        CmdRequest request = new CmdRequest("UploadDevicePanorama", sequence, body("device_id", deviceId, "image_md5", md5,
                "image_base64", imageBase64));
        return run(new PlatformCall<BaseResponse, UploadDevicePanoramaResult>(Host.BLOB, request, BaseResponse.class) {
        });
    }
}
