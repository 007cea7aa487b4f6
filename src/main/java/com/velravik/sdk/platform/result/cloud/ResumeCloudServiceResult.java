package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform resumed a device's paused cloud recording.
 */
public class ResumeCloudServiceResult extends EmptyResult {
    public ResumeCloudServiceResult(BaseResponse response) {
        super(response);
    }
}
