package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform passed a sleep level on to a battery device.
 */
public class SetSuspendResult extends EmptyResult {
    public SetSuspendResult(BaseResponse response) {
        super(response);
    }
}
