/*
 * Reports that the platform deleted face images, adding nothing to EmptyResult beyond handing it
 * the response.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform deleted face images.
 */
public class DeleteUserFaceImageResult extends EmptyResult {
    public DeleteUserFaceImageResult(BaseResponse response) {
        super(response);
    }
}
