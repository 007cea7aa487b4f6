package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.UserCloudToken;
import com.velravik.sdk.platform.base.BodyResult;

import java.util.List;

/**
 * Tokens that let the user read their own cloud files.
 */
public class GetUserCloudTokenResult extends BodyResult<List<UserCloudToken>, GetUserCloudTokenResult.Response> {
    public GetUserCloudTokenResult(Response response) {
        super(response);
    }

    /** Null when the platform sent no list. */
    public List<UserCloudToken> getUserCloudTokenList() {
        return body();
    }

    public static class Response extends Answer<List<UserCloudToken>> {
    }
}
