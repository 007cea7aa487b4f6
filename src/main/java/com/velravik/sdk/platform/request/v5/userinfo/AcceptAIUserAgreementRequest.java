/*
 * Builds a request that records whether the user accepts the AI user agreement, for a given
 * agreement version and the device's current language.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.utils.LanguageUtil;

/**
 * Description:同意AI用户协议
 */
public class AcceptAIUserAgreementRequest extends V5BaseRequest {
    public Body body = new Body();

    private class Body{
        public int accept_agreement;
        public String agreement_lang;
        public String agreement_ver;
    }

    public AcceptAIUserAgreementRequest(int sequence, boolean state,String agreement_ver) {
        super("AcceptUserAiAgreement", sequence);
        // Maps true to 1 and false to 2, so the value sent is never zero.
        this.body.accept_agreement = state ? 1 : 2;
        this.body.agreement_ver = agreement_ver;
        // The language comes from the builder's context when the request is built, not from the
        // caller.
        this.body.agreement_lang = LanguageUtil.getCurrentSystemLanguage(Velravik.get().getBuilder().getContext());
    }


}
