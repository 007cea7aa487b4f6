package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform renamed people of the face library.
 */
public class UpdateUserFaceInfoResult extends EmptyResult {
    public UpdateUserFaceInfoResult(BaseResponse response) {
        super(response);
    }
}
