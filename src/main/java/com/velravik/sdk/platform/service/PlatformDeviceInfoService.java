/*
 * Two platform queries over lists of device ids. Each builds a named command whose body pairs keys
 * with the arguments, then hands it to the shared run method with a PlatformCall on the API host
 * that reads the reply into the given response class. The single instance is created eagerly and
 * reached through getInstance.
 */
package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.response.deviceinfo.v4.DeviceBaseInfoResponseV4;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;

import java.util.List;

import rx.Observable;

/**
 * Devices' factory data and whether they are added and online.
 */
public class PlatformDeviceInfoService extends BasePlatformService {
    private static final PlatformDeviceInfoService SERVICE = new PlatformDeviceInfoService();

    public static PlatformDeviceInfoService getInstance() {
        return SERVICE;
    }

    /**
     * Sends every id in one DeviceBaseInfoV4 command, so one round trip covers the whole list; the
     * reply is read as DeviceBaseInfoResponseV4.
     */
    public Observable<DeviceBaseInfoResultV4> getDeviceBaseInfo(int sequence, List<String> deviceIds) {
        CmdRequest request = new CmdRequest("DeviceBaseInfoV4", sequence, body("device_ids", deviceIds));
        return run(new PlatformCall<DeviceBaseInfoResponseV4, DeviceBaseInfoResultV4>(Host.API, request, DeviceBaseInfoResponseV4.class) {
        });
    }

    /**
     * pageNo and pageSize go out unchanged as page_no and page_size. Walking a long result
     * therefore takes one call per page, each with the same id list and a higher pageNo.
     */
    public Observable<DeviceAddedOnlineResultV4> getDeviceAddedOnline(int sequence, List<String> deviceIds, int pageNo, int pageSize) {
        CmdRequest request = new CmdRequest("DeviceAddedOnlineV4", sequence, body("device_ids", deviceIds, "page_no", pageNo, "page_size", pageSize));
        return run(new PlatformCall<DeviceAddedOnlineResultV4.Response, DeviceAddedOnlineResultV4>(Host.API, request, DeviceAddedOnlineResultV4.Response.class) {
        });
    }
}
