package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

import java.util.List;

/**
 * Where the recordings of a device channel around a time can be read.
 */
public class GetCloudSecurityTokensResult extends PlatformApiResult<GetCloudSecurityTokensResult.Response> {
    public GetCloudSecurityTokensResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    /** Null when the platform sent no list. */
    public List<CloudSecurityToken> getCloudSecurityTokens() {
        return response.body;
    }

    public static class Response extends BaseResponse {
        public List<CloudSecurityToken> body;
    }
}
