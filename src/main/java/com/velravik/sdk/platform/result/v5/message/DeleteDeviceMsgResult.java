package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform deleted the device messages asked for.
 */
public class DeleteDeviceMsgResult extends EmptyResult {
    public DeleteDeviceMsgResult(BaseResponse response) {
        super(response);
    }
}
