package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform removed a device's cloud recordings of a time span.
 */
public class RemoveCloudVideoResult extends EmptyResult {
    public RemoveCloudVideoResult(BaseResponse response) {
        super(response);
    }
}
