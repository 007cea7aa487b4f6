/*
 * Declares a single login operation that takes an account and a password and returns the SDK login
 * result as an Observable.
 */
package com.zendanor.video.account.repository;

import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.zendanor.video.base.marker.BaseView;

import rx.Observable;

public interface LoginRepository extends BaseView {
    Observable<UserLoginResult> login(String accounts, String pwd);
}
