package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform switched face recognition of a device on or off.
 */
public class UpdateUserFaceFuncStatusResult extends EmptyResult {
    public UpdateUserFaceFuncStatusResult(BaseResponse response) {
        super(response);
    }
}
