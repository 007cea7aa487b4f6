package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform keeps the state of a VoIP call it was sent.
 */
public class SetVoipStateResult extends EmptyResult {
    public SetVoipStateResult(BaseResponse response) {
        super(response);
    }
}
