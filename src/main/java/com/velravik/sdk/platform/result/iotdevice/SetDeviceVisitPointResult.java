package com.velravik.sdk.platform.result.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform keeps the preset point list it was sent.
 */
public class SetDeviceVisitPointResult extends EmptyResult {
    public SetDeviceVisitPointResult(BaseResponse response) {
        super(response);
    }
}
