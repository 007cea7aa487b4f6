/*
 * Sends a link request for the plug-in account through AccountRepository and reports the outcome
 * to a RegisterView on the main thread. Besides the view and the repository it keeps no state, so
 * each call of connectEmailOrPhone starts its own request.
 */
package com.zendanor.video.account.presenter;

import com.velravik.sdk.platform.result.v5.thirdlogin.PlugConnectEmailOrPhoneResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.zendanor.video.account.repository.AccountRepository;
import com.zendanor.video.account.repository.AccountRepositoryImpl;
import com.zendanor.video.account.view.RegisterView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Links the plug-in's sign-in to an existing e-mail or phone account. Linked: the view's
 * onCruiseConfSaved; refused or failed: loadByName(the reason).
 */
public class PlugConnectPresenter {
    private final RegisterView view;
    private final AccountRepository repository = new AccountRepositoryImpl();

    public PlugConnectPresenter(RegisterView view) {
        this.view = view;
    }

    /**
     * userType 1 e-mail, 2 phone; the arguments go to AccountRepository.connectPlugAcc in the same
     * order.
     */
    public void connectEmailOrPhone(int requestId, int userType, String phoneCode, String account, String password,
                                    String smsCode, String nationalAreaCode) {
        // observeOn moves both callbacks to the main thread, since both touch the view; the
        // subscription is not kept, so the request runs until it succeeds or fails.
        repository.connectPlugAcc(requestId, userType, phoneCode, account, password, smsCode, nationalAreaCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlugConnectEmailOrPhoneResult>() {
                    @Override
                    public void call(PlugConnectEmailOrPhoneResult result) {
                        view.onCruiseConfSaved();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A platform error shows its own description; any other throwable shows
                        // its message, and a null message becomes the text "null" through
                        // String.valueOf.
                        view.loadByName(throwable instanceof PlatformApiError
                                ? ((PlatformApiError) throwable).getErrorDescription() : String.valueOf(throwable.getMessage()));
                    }
                });
    }
}
