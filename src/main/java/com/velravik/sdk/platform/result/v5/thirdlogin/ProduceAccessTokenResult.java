package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * The access token the platform issued for a sign-in, and the account it is for.
 */
public class ProduceAccessTokenResult extends PlatformApiResult<ProduceAccessTokenResult.Response> {
    public ProduceAccessTokenResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    public String getAccessToken() {
        return response.body == null ? null : response.body.access_token;
    }

    public static class Response extends BaseResponse {
        public Body body;
    }

    public static class Body {
        public String access_token;
        public String user_id;
        public String user_name;
        public long expires_in;
        public int auto_pay;
    }
}
