package com.velravik.sdk.platform.result.message.v3;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform marked a device's messages up to a time as read.
 */
public class SetDevMsgReadTimeResult extends EmptyResult {
    public SetDevMsgReadTimeResult(BaseResponse response) {
        super(response);
    }
}
