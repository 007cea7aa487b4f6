package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform deleted people from the face library.
 */
public class DeleteUserFaceInfoResult extends EmptyResult {
    public DeleteUserFaceInfoResult(BaseResponse response) {
        super(response);
    }
}
