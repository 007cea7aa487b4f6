/*
 * Presenter that talks to the remote message service about a VoIP call's state and reports the
 * results to a VoipCallListener on the Android main thread. sendVoipState pushes a status once and
 * signals the end of the call on success. startPolling asks for the state at once and then every
 * five seconds, while queryVoipState asks only once. An ACCEPT result from either query notifies
 * the listener and ends the polling subscription held in the shared subscription field, and a
 * failed query ends it too. The listener may be null, and every callback checks it before use.
 */
package com.garviza.video.plugin.c314.call.voip;

import com.velravik.sdk.platform.constant.push.MsgStatus;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.result.v5.message.GetVoipStateResult;
import com.velravik.sdk.platform.result.v5.message.SetVoipStateResult;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.velravik.sdk.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garviza.video.plugin.c314.call.listener.VoipCallListener;

public class VoipCallPresenter implements VoipCallView {
    private static final String TAG = "TESTVOIPCALL";

    private VoipCallListener listener;


    public VoipCallPresenter(VoipCallListener listener) {
        this.listener = listener;
    }

    /**
     * Only msgStatus.getStatus() is sent, not the enum itself. A successful reply always triggers
     * onCallEnded, whatever status was sent, and a failure produces no callback.
     */
    @Override
    public void sendVoipState(int timeout, String contactId, MsgStatus msgStatus) {

        MessageService.getService().setVoipState(timeout, contactId, msgStatus.getStatus())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object value) {
                        onSetResult((SetVoipStateResult) value);
                    }

                    public void onSetResult(SetVoipStateResult result) {
                        if (listener != null) {
                            listener.onCallEnded();
                        }

                    }
                }, new Action1() {
                    @Override
                    public void call(Object value) {
                        onError((Throwable) value);
                    }

                    public void onError(Throwable throwable) {
                    }
                });

    }

    @Override
    public void reject(int retries, String phone) {

    }

    /**
     * The request carries id with the fixed type value 1006, the same pair that queryVoipState
     * sends. The resulting subscription is kept so that stopPolling can end it.
     */
    @Override
    public void startPolling(int timeout, String id, AccountType accountType, String accessToken, int reject, int code, String title, String content, String extra, int flags) {
        // interval(0, 5000) emits at once and then every 5 s, so requests go out at 0 s, 5 s, 10 s
        // and so on. flatMap merges the replies into one stream, so a slow reply can arrive after
        // a later one. observeOn then delivers results and errors on the main thread, where the
        // listener runs.
        subscription = Observable.interval(0, 5000, TimeUnit.MILLISECONDS)
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object value) {
                        return fetchState((Long) value);
                    }

                    public Observable<GetVoipStateResult> fetchState(Long aLong) {
                        return MessageService.getService().getVoipState(1006, id);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object value) {
                        onResult((GetVoipStateResult) value);
                    }

                    public void onResult(GetVoipStateResult result) {
                        // Any status other than ACCEPT leaves polling running, so the next tick
                        // asks again.
                        if (result.getMsgStatus() == MsgStatus.ACCEPT) {
                            LogUtil.d(TAG,"Remote:  voip msg already  ACCEPT");
                            if (listener != null) {
                                listener.onStatusChanged(MsgStatus.ACCEPT);
                            }
                            stopPolling();
                        }

                    }
                }, new Action1() {
                    @Override
                    public void call(Object value) {
                        onError((Throwable) value);
                    }

                    // An error ends the whole polling stream with no retry, so polling stays
                    // stopped until startPolling is called again.
                    public void onError(Throwable throwable) {
                        LogUtil.d(TAG,"Remote:  get voip state  throwable: " + throwable.toString());

                        stopPolling();
                    }
                });
    }

    /**
     * One-off query of the same state that logs the status, the creation time and the local clock
     * side by side. On ACCEPT or on error it also stops any poll that startPolling began.
     */
    public void queryVoipState(String id) {

        MessageService.getService().getVoipState(1006, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object value) {
                        onResult((GetVoipStateResult) value);
                    }

                    public void onResult(GetVoipStateResult result) {
                        LogUtil.d(TAG,"Remote:  get voip state success "
                                + "MsgStatus : " + result.getMsgStatus()
                                + " getCreatetime: " + result.getCreatetime() +
                                " currentTime : " + System.currentTimeMillis());
                        if (result.getMsgStatus() == MsgStatus.ACCEPT) {
                            LogUtil.d(TAG,"Remote:  voip msg already  ACCEPT");
                            if (listener != null) {
                                listener.onStatusChanged(MsgStatus.ACCEPT);
                            }
                            stopPolling();
                        }

                    }
                }, new Action1() {
                    @Override
                    public void call(Object value) {
                        onError((Throwable) value);
                    }

                    public void onError(Throwable throwable) {
                        LogUtil.d(TAG,"Remote:  get voip state  throwable: " + throwable.toString());

                        stopPolling();
                    }
                });
    }

    /**
     * Set only by startPolling and null until then, a case stopPolling allows for.
     */
    private Subscription subscription;


    @Override
    public void stopPolling() {
        // The isUnsubscribed check makes repeated calls, such as one after ACCEPT followed by one
        // after an error, do nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
