package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.request.v5.deviceinfo.PlugGetDeviceInfoRequest;
import com.velravik.sdk.platform.response.v5.deviceinfo.PlugGetDeviceInfoResponse;
import com.velravik.sdk.platform.result.device.AddDeviceResult;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.PlugGetDeviceInfoResult;

import rx.Observable;

/**
 * The user's devices on the platform: the plug-in's device as its host knows it, the device
 * list, adding a device.
 */
public class PlatformDeviceService extends BasePlatformService {
    private static final PlatformDeviceService SERVICE = new PlatformDeviceService();

    public static PlatformDeviceService getInstance() {
        return SERVICE;
    }

    /**
     * The device the host opened the plug-in for, named by the host's cloud (trdCloudType,
     * its token, app id, device id, the user's role and open id); binds it to the signed-in user
     * when no one has it, and caches it.
     */
    public Observable<PlugGetDeviceInfoResult> getPlugDeviceInfo(int sequence, String deviceId, String likeName, int trdCloudType,
                                                                 String trdCloudToken, String trdCloudAppId, String trdCloudDevId,
                                                                 String trdCloudRole, String trdCloudOpenId) {
        PlugGetDeviceInfoRequest request = new PlugGetDeviceInfoRequest(sequence, deviceId, likeName, trdCloudType, trdCloudToken,
                trdCloudAppId, trdCloudDevId, trdCloudRole, trdCloudOpenId);
        return run(new PlatformCall<PlugGetDeviceInfoResponse, PlugGetDeviceInfoResult>(Host.API, request, PlugGetDeviceInfoResponse.class) {
        });
    }

    /** A page of the user's devices (own and shared); they are cached. */
    public Observable<GetDeviceListResult> getDeviceList(int sequence, int pageNo, int pageSize) {
        CmdRequest request = new CmdRequest("MyAllDeviceList", sequence, body("page_no", pageNo, "page_size", pageSize));
        return run(new PlatformCall<GetDeviceListResult.Response, GetDeviceListResult>(Host.API, request, GetDeviceListResult.Response.class) {
        });
    }

    /** Adds a device to the user's account with the code that proves the user has it. */
    public Observable<AddDeviceResult> addDevice(int sequence, String deviceId, String deviceAuthCode, String coreCode,
                                                 String location, SubscripType subscripType) {
        CmdRequest request = new CmdRequest("AddDevice", sequence, body("device_id", deviceId, "auth_code", deviceAuthCode,
                "core_code", coreCode, "location", location, "subscription", subscripType.getNum()));
        return run(new PlatformCall<BaseResponse, AddDeviceResult>(Host.API, request, BaseResponse.class) {
        });
    }
}
