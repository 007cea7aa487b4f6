package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.entity.v5.BatteryInfo;
import com.velravik.sdk.platform.base.BodyResult;

import java.util.List;

/**
 * The last battery reports of the devices asked for.
 */
public class GetDeviceBatteryStatusResult extends BodyResult<List<BatteryInfo>, GetDeviceBatteryStatusResult.Response> {
    public GetDeviceBatteryStatusResult(Response response) {
        super(response);
    }

    /** Null when the platform sent no list. */
    public List<BatteryInfo> getBatteryInfos() {
        return body();
    }

    public static class Response extends Answer<List<BatteryInfo>> {
    }
}
