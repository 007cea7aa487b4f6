package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform started the free cloud service of a device.
 */
public class SetFreeServiceResult extends EmptyResult {
    public SetFreeServiceResult(BaseResponse response) {
        super(response);
    }
}
