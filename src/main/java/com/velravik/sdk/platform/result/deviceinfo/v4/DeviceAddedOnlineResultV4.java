package com.velravik.sdk.platform.result.deviceinfo.v4;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;

import java.util.List;

/**
 * For each device asked for, whether it is on an account already and whether it is online.
 */
public class DeviceAddedOnlineResultV4 extends PlatformApiResult<DeviceAddedOnlineResultV4.Response> {
    public DeviceAddedOnlineResultV4(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    public List<DeviceAddedOnlineInfoV4> getDeviceAddedOnlineInfoList() {
        return response.body;
    }

    public static class Response extends BaseResponse {
        public List<DeviceAddedOnlineInfoV4> body;
    }
}
