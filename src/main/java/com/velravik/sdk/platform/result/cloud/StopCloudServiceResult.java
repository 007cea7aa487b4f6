package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform paused a device's cloud recording.
 */
public class StopCloudServiceResult extends EmptyResult {
    public StopCloudServiceResult(BaseResponse response) {
        super(response);
    }
}
