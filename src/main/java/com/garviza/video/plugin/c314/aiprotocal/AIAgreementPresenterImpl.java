/*
 * Sends an agreement check and an agreement acceptance to the account service, then reports each
 * outcome to the attached view. Both requests are observed on the Android main thread, so every
 * view callback runs on the UI thread. Each success or error callback skips the view when the
 * field is null.
 */
package com.garviza.video.plugin.c314.aiprotocal;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.result.v5.userinfo.UserAIAgreementCheckResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AIAgreementPresenterImpl implements AIAgreementPresenter {
    /**
     * Set only by the constructor. The null checks in the callbacks guard against a null argument.
     */
    private AIAgreementView view;

    public AIAgreementPresenterImpl(AIAgreementView view){
        this.view = view;
    }

    @Override
    public void checkAgreement() {
        // The check request uses fixed arguments. The result's accept flag goes to the view
        // unchanged.
        Velravik.get().getAccountServiceV5().userAIAgreementCheck(1008,"zh-Hans")
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                UserAIAgreementCheckResult result = (UserAIAgreementCheckResult) o;
                if(view != null){
                    view.onAgreementChecked(result.getAcceptAgreement());
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                if(view != null){
                    view.onCheckFailed();
                }
            }
        });
    }

    @Override
    public void acceptAgreement() {
        // Any response that arrives counts as success, and its content is not read.
        Velravik.get().getAccountServiceV5().acceptAIUserAgreement(1009,"1.0.0",true)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if(view != null){
                    view.onAcceptSuccess();
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                if(view != null){
                    view.onAcceptFailed();
                }
            }
        });
    }

}
