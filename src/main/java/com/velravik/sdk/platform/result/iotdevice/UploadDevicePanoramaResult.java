package com.velravik.sdk.platform.result.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform keeps the panorama picture it was sent.
 */
public class UploadDevicePanoramaResult extends EmptyResult {
    public UploadDevicePanoramaResult(BaseResponse response) {
        super(response);
    }
}
