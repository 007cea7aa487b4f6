package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform noted that the user watched a device.
 */
public class ReportDeviceWatchInfoResult extends EmptyResult {
    public ReportDeviceWatchInfoResult(BaseResponse response) {
        super(response);
    }
}
