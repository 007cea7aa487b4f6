package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform cleared the kinds of data asked for of a device.
 */
public class ClearDeviceDataResult extends EmptyResult {
    public ClearDeviceDataResult(BaseResponse response) {
        super(response);
    }
}
