package com.velravik.sdk.platform.result.v5.userinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * Whether the user accepted the AI-service agreement (accept_agreement 1; 2 refused, 0 never
 * asked).
 */
public class UserAIAgreementCheckResult extends PlatformApiResult<UserAIAgreementCheckResult.Response> {
    public UserAIAgreementCheckResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    public boolean getAcceptAgreement() {
        return response.body != null && response.body.accept_agreement == 1;
    }

    public static class Response extends BaseResponse {
        public Body body;
    }

    public static class Body {
        public int accept_agreement;
        public String agreement_ver;
    }
}
