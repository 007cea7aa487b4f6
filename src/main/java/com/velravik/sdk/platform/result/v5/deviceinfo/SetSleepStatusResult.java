package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform keeps the sleep states it was sent.
 */
public class SetSleepStatusResult extends EmptyResult {
    public SetSleepStatusResult(BaseResponse response) {
        super(response);
    }
}
