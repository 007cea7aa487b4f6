package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.EmptyResult;

/**
 * The platform linked the plug-in's sign-in to an e-mail or phone account.
 */
public class PlugConnectEmailOrPhoneResult extends EmptyResult {
    public PlugConnectEmailOrPhoneResult(BaseResponse response) {
        super(response);
    }
}
