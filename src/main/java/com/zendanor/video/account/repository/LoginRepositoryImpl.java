/*
 * Logs in through the SDK AccountService, choosing EMAIL when the account contains '@' and PHONE
 * otherwise, with LoginDetect.CLOSE and fixed empty or null values for the remaining options.
 */
package com.zendanor.video.account.repository;

import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class LoginRepositoryImpl implements LoginRepository {

    @Override
    public Observable<UserLoginResult> login(String accounts, String pwd) {
        return AccountService.getService()
                .login(1,
                        accounts,
                        pwd,
                        accounts.contains("@") ? UserType.EMAIL : UserType.PHONE,
                        "",
                        "",
                        null,
                        LoginDetect.CLOSE,
                        "");
    }
}
