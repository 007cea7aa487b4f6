package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.base.BodyResult;

import java.util.List;

/**
 * Where a device message's picture and recording can be read.
 */
public class GetMsgSecurityTokensResult extends BodyResult<List<MsgSecurityToken>, GetMsgSecurityTokensResult.Response> {
    public GetMsgSecurityTokensResult(Response response) {
        super(response);
    }

    /** Null when the platform sent no list. */
    public List<MsgSecurityToken> getMsgSecurityTokens() {
        return body();
    }

    public static class Response extends Answer<List<MsgSecurityToken>> {
    }
}
