package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.BodyResult;

/**
 * The access token the platform issued for a sign-in, and the account it is for.
 */
public class ProduceAccessTokenResult extends BodyResult<ProduceAccessTokenResult.Body, ProduceAccessTokenResult.Response> {
    public ProduceAccessTokenResult(Response response) {
        super(response);
    }

    public static class Response extends Answer<Body> {
    }

    public static class Body {
        public String access_token;
        public String user_id;
        public String user_name;
        public int auto_pay;
    }
}
