package com.garviza.video.plugin.c314.cloudsd.view;

import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

import java.util.List;

/**
 * The playback timeline that marks the times of a day's alarm messages.
 */
public interface MessageTimeView {
    void showMessageTimes(List<Long> times, PushMsgType type);

    /** The times of a load asked for with pulled = true. */
    void showPulledMessageTimes(List<Long> times, PushMsgType type);

    void onLoadFailed();
}
