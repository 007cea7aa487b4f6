package com.garviza.video.plugin.c314.cloudsd.presenter;

import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

/**
 * Loads the create times of a device's alarm messages of one type between two times.
 */
public interface MessageTimePresenter {
    void loadMessageTimes(String deviceId, PushMsgType type, long startTime, long endTime, boolean pulled);
}
