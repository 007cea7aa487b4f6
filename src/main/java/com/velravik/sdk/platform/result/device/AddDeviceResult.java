package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform added a device to the user's account.
 */
public class AddDeviceResult extends EmptyResult {
    public AddDeviceResult(BaseResponse response) {
        super(response);
    }
}
