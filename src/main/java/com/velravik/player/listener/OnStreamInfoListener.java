/*
 * Receives the DisplayMode reported for a stream through one callback.
 */
package com.velravik.player.listener;

import com.velravik.video.sdk.player.DisplayMode;

public interface OnStreamInfoListener {
    void onStreamInfo(DisplayMode displayMode);
}
