package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

import java.util.List;

/**
 * Where a device message's picture and recording can be read.
 */
public class GetMsgSecurityTokensResult extends PlatformApiResult<GetMsgSecurityTokensResult.Response> {
    public GetMsgSecurityTokensResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    /** Null when the platform sent no list. */
    public List<MsgSecurityToken> getMsgSecurityTokens() {
        return response.body;
    }

    public static class Response extends BaseResponse {
        public List<MsgSecurityToken> body;
    }
}
