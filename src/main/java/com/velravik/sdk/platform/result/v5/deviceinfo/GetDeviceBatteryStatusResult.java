package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.entity.v5.BatteryInfo;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

import java.util.List;

/**
 * The last battery reports of the devices asked for.
 */
public class GetDeviceBatteryStatusResult extends PlatformApiResult<GetDeviceBatteryStatusResult.Response> {
    public GetDeviceBatteryStatusResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    /** Null when the platform sent no list. */
    public List<BatteryInfo> getBatteryInfos() {
        return response.body;
    }

    public static class Response extends BaseResponse {
        public List<BatteryInfo> body;
    }
}
