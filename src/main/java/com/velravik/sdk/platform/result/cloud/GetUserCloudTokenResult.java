package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.UserCloudToken;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

import java.util.List;

/**
 * Tokens that let the user read their own cloud files.
 */
public class GetUserCloudTokenResult extends PlatformApiResult<GetUserCloudTokenResult.Response> {
    public GetUserCloudTokenResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    /** Null when the platform sent no list. */
    public List<UserCloudToken> getUserCloudTokenList() {
        return response.body;
    }

    public static class Response extends BaseResponse {
        public List<UserCloudToken> body;
    }
}
