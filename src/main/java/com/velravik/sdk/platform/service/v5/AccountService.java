/*
 * Signs the user in to the platform and handles account links and the AI agreement. Each method
 * builds a request, either a CmdRequest with a key/value body or a dedicated request class, and
 * passes it with a PlatformCall on the API host to the shared run method. The two sign-in calls
 * attach the callback from signIn, which writes the returned token and user into UserCache and
 * sets its auto-pay flag from the same response. The single instance comes from getService.
 */
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.base.EmptyResult;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.func.PlatformApiFunc0;
import com.velravik.sdk.platform.request.v5.thirdlogin.PlugConnectEmailOrPhoneRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.ProduceAccessTokenRequest;
import com.velravik.sdk.platform.request.v5.userinfo.AcceptAIUserAgreementRequest;
import com.velravik.sdk.platform.result.v5.thirdlogin.PlugConnectEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserAIAgreementCheckResult;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.utils.LanguageUtil;

import rx.Observable;

/**
 * Signing in to the platform and the user's account: an access token for a third-party
 * authorisation code (the host's), or for an account name and password; linking accounts; the
 * AI-service agreement.
 */
public class AccountService extends BasePlatformService {
    private static final AccountService SERVICE = new AccountService();

    public static AccountService getService() {
        return SERVICE;
    }

    /** Keeps the user a sign-in answered for in UserCache; the password only where one was given. */
    private static PlatformApiFunc0<ProduceAccessTokenResult.Response> signIn(final String password) {
        // A new callback is built per call because it captures the password. produceAccessToken
        // passes null and login passes the typed password, so the cached user holds a password
        // only after a name-and-password sign-in.
        return new PlatformApiFunc0<ProduceAccessTokenResult.Response>() {
            @Override
            public void doWithResponse(ProduceAccessTokenResult.Response response) {
                ProduceAccessTokenResult.Body body = response.body;
                UserCache.getCache().getUser().signIn(body.access_token, body.user_id, body.user_name, password);
                // Only the value 1 turns auto-pay on; 0 or any other number leaves it off.
                UserCache.getCache().setAutoPay(body.auto_pay == 1);
            }
        };
    }

    /**
     * Signs in with a third party's authorisation code or token (loginType a ThirdMode number)
     * and keeps the user the platform answers for.
     */
    public Observable<ProduceAccessTokenResult> produceAccessToken(int sequence, AccountType type, String codeOrToken, int expireTime,
                                                                   int terminalCheck, String appId, String nickName, String faceUrl,
                                                                   String deviceId, String versionName, String versionCode, int loginType) {
        // The app's own package name is read from the context of the SDK builder and sent with the
        // request, so this relies on Velravik.get() already having a builder with a context. The
        // constructor takes nickName before appId, unlike this method's parameters.
        ProduceAccessTokenRequest request = new ProduceAccessTokenRequest(sequence, type, codeOrToken, expireTime, terminalCheck,
                nickName, appId, faceUrl, deviceId, Velravik.get().getBuilder().getContext().getPackageName(),
                versionName, versionCode, loginType);
        // Unlike most calls here, this PlatformCall gets a fourth argument, false. The signIn
        // callback runs on the parsed response, with null for the password.
        return run(new PlatformCall<ProduceAccessTokenResult.Response, ProduceAccessTokenResult>(Host.API, request, ProduceAccessTokenResult.Response.class, false) {
        }.doOnResponseBackFunc0(signIn(null)));
    }

    /** Signs in with an account name and password and keeps the user. */
    public Observable<UserLoginResult> login(int sequence, String userName, String password, UserType userType, String phoneCode,
                                             String appLang, String location, LoginDetect loginDetect, String pushId) {
        // The password goes in the body as user_pass. UserType and LoginDetect travel as their
        // getNum() values, so a null for either fails here before anything is sent.
        CmdRequest request = new CmdRequest("UserLogin", sequence, body("user_name", userName, "user_pass", password,
                "user_type", userType.getNum(), "phone_code", phoneCode, "app_lang", appLang, "location", location,
                "login_detect", loginDetect.getNum(), "push_id", pushId));
        return run(new PlatformCall<ProduceAccessTokenResult.Response, UserLoginResult>(Host.API, request, ProduceAccessTokenResult.Response.class, false) {
        }.doOnResponseBackFunc0(signIn(password)));
    }

    /** Links the signed-in user to an e-mail or phone account (userType a UserType number). */
    public Observable<PlugConnectEmailOrPhoneResult> connectPlugAcc(int sequence, int userType, String phoneCode, String userName,
                                                                    String password, String verificationCode, String location) {
        // The language field comes from the current system language of the SDK's context rather
        // than from a parameter; the other arguments are passed through as given.
        PlugConnectEmailOrPhoneRequest request = new PlugConnectEmailOrPhoneRequest(sequence, userType, phoneCode, userName, password,
                LanguageUtil.getCurrentSystemLanguage(Velravik.get().getBuilder().getContext()), location);
        return run(new PlatformCall<BaseResponse, PlugConnectEmailOrPhoneResult>(Host.API, request, BaseResponse.class) {
        });
    }

    public Observable<UserAIAgreementCheckResult> userAIAgreementCheck(int sequence, String lang) {
        // lang is sent as agreement_lang, and the reply body is read as
        // UserAIAgreementCheckResult.Response.
        CmdRequest request = new CmdRequest("UserAiAgreementCheck", sequence, body("agreement_lang", lang));
        return run(new PlatformCall<UserAIAgreementCheckResult.Response, UserAIAgreementCheckResult>(Host.API, request, UserAIAgreementCheckResult.Response.class) {
        });
    }

    public Observable<EmptyResult> acceptAIUserAgreement(int sequence, String version, boolean accept) {
        // The request constructor takes accept before version, the reverse of this method's
        // parameters.
        AcceptAIUserAgreementRequest request = new AcceptAIUserAgreementRequest(sequence, accept, version);
        return run(new PlatformCall<BaseResponse, EmptyResult>(Host.API, request, BaseResponse.class) {
        });
    }
}
