package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform added a person to the face library.
 */
public class AddUserFaceResult extends EmptyResult {
    public AddUserFaceResult(BaseResponse response) {
        super(response);
    }
}
