/*
 * Reduces the platform's agreement answer to a boolean.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

import com.velravik.sdk.platform.base.BodyResult;

/**
 * Whether the user accepted the AI-service agreement (accept_agreement 1; 2 refused, 0 never
 * asked).
 */
public class UserAIAgreementCheckResult extends BodyResult<UserAIAgreementCheckResult.Body, UserAIAgreementCheckResult.Response> {
    public UserAIAgreementCheckResult(Response response) {
        super(response);
    }

    public boolean getAcceptAgreement() {
        // True only for accept_agreement 1; a missing body, 0 or 2 all give false, so refused and
        // never asked cannot be told apart here.
        return body() != null && body().accept_agreement == 1;
    }

    public static class Response extends Answer<Body> {
    }

    public static class Body {
        public int accept_agreement;
    }
}
