package com.velravik.sdk.iotdevice.func.hub.result;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform removed a remote from its hub.
 */
public class DeleteSubDeviceResult extends EmptyResult {
    public DeleteSubDeviceResult(BaseResponse response) {
        super(response);
    }
}
