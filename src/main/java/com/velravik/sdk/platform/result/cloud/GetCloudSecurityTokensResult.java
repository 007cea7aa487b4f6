package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.base.BodyResult;

import java.util.List;

/**
 * Where the recordings of a device channel around a time can be read.
 */
public class GetCloudSecurityTokensResult extends BodyResult<List<CloudSecurityToken>, GetCloudSecurityTokensResult.Response> {
    public GetCloudSecurityTokensResult(Response response) {
        super(response);
    }

    /** Null when the platform sent no list. */
    public List<CloudSecurityToken> getCloudSecurityTokens() {
        return body();
    }

    public static class Response extends Answer<List<CloudSecurityToken>> {
    }
}
