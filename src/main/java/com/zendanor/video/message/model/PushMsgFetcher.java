package com.zendanor.video.message.model;

import com.velravik.sdk.platform.result.message.v4.GetPushMsgListResult;
import com.velravik.sdk.platform.service.MessageService;

import rx.Observable;

/**
 * Fetches a device's alarm messages from the platform for the message lists.
 */
public class PushMsgFetcher {
    private static final PushMsgFetcher INSTANCE = new PushMsgFetcher();

    public static PushMsgFetcher getInstance() {
        return INSTANCE;
    }

    /**
     * A page of messages made before endTime (ms), newest first, at most count; msgType is a
     * PushMsgType number, 0 for every type.
     */
    public Observable<GetPushMsgListResult> fetchPushMsgList(int sequence, int msgType, String deviceId, long endTime, int count) {
        return MessageService.getService().getPushMsgListV4(sequence, msgType, deviceId, endTime, count);
    }
}
