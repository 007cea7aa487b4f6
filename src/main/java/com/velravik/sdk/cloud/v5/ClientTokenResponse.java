package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.BaseResponse;

/**
 * The token the card payment page starts with, and the user's customer id at the payment service.
 */
public class ClientTokenResponse extends BaseResponse {
    private Body body;

    public String clientToken() {
        return body == null ? null : body.client_token;
    }

    public String customerId() {
        return body == null ? null : body.customer_id;
    }

    private static class Body {
        String client_token;
        String customer_id;
    }
}
