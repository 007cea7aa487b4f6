/*
 * Fetches up to 100 push messages of one type for a device, made before endTime, and gives the
 * view the create times at or after startTime. The result is delivered on the main thread, to one
 * of two view methods chosen by pulled, and an error goes to onLoadFailed instead.
 */
package com.garviza.video.plugin.c314.cloudsd.presenter;

import com.garviza.video.plugin.c314.cloudsd.view.MessageTimeView;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.message.v4.GetPushMsgListResult;
import com.zendanor.video.message.model.PushMsgFetcher;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Reads the messages of the type made before endTime and hands the view the create times of those
 * made from startTime on, oldest first.
 */
public class MessageTimePresenterImpl implements MessageTimePresenter {
    private final MessageTimeView view;

    public MessageTimePresenterImpl(MessageTimeView view) {
        this.view = view;
    }

    @Override
    public void loadMessageTimes(String deviceId, final PushMsgType type, final long startTime, long endTime, final boolean pulled) {
        PushMsgFetcher.getInstance().fetchPushMsgList(73, type.getNum(), deviceId, endTime, 100)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetPushMsgListResult>() {
                    @Override
                    public void call(GetPushMsgListResult result) {
                        List<Long> times = new ArrayList<>();
                        // A null message list gives an empty times list, which is still handed to
                        // the view rather than treated as a failure.
                        if (result.getMsgs() != null) {
                            for (PushMsg msg : result.getMsgs()) {
                                // Inserting at index 0 reverses the fetched order: fetched times
                                // 30, 20, 10 with startTime 15 give [20, 30].
                                if (msg.getCreateTime() >= startTime) times.add(0, msg.getCreateTime());
                            }
                        }
                        if (pulled) view.showPulledMessageTimes(times, type);
                        else view.showMessageTimes(times, type);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onLoadFailed();
                    }
                });
    }
}
