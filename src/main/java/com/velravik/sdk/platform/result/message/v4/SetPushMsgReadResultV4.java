package com.velravik.sdk.platform.result.message.v4;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform marked a message as read.
 */
public class SetPushMsgReadResultV4 extends EmptyResult {
    public SetPushMsgReadResultV4(BaseResponse response) {
        super(response);
    }
}
