package com.velravik.sdk.platform.result.deviceinfo.v4;

import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.base.BodyResult;

import java.util.List;

/**
 * For each device asked for, whether it is on an account already and whether it is online.
 */
public class DeviceAddedOnlineResultV4 extends BodyResult<List<DeviceAddedOnlineInfoV4>, DeviceAddedOnlineResultV4.Response> {
    public DeviceAddedOnlineResultV4(Response response) {
        super(response);
    }

    /** Null when the platform sent no list. */
    public List<DeviceAddedOnlineInfoV4> getDeviceAddedOnlineInfoList() {
        return body();
    }

    public static class Response extends Answer<List<DeviceAddedOnlineInfoV4>> {
    }
}
