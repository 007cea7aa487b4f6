package com.velravik.video.sdk.callback;

/**
 * Told when no frame arrived within the time a renderer waits for the first one.
 */
public interface OnFrameTimeOutListener {
    void onFrameTimeOut();
}
