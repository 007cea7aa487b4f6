package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform named the servers a device's recordings are on (nothing the app reads).
 */
public class GetDeviceServersResult extends EmptyResult {
    public GetDeviceServersResult(BaseResponse response) {
        super(response);
    }
}
