package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform removed a device shared with the user.
 */
public class UserDeviceShareDelResult extends EmptyResult {
    public UserDeviceShareDelResult(BaseResponse response) {
        super(response);
    }
}
