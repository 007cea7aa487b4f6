package com.velravik.sdk.platform.result.v5.userlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;

/**
 * The access token the platform issued for an account name and password.
 */
public class UserLoginResult extends PlatformApiResult<ProduceAccessTokenResult.Response> {
    public UserLoginResult(ProduceAccessTokenResult.Response response) {
        super(response);
    }

    @Override
    public void createBy(ProduceAccessTokenResult.Response response) {
    }
}
