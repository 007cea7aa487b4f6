package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform removed a device from its owner's account.
 */
public class UserDeviceDelResult extends EmptyResult {
    public UserDeviceDelResult(BaseResponse response) {
        super(response);
    }
}
