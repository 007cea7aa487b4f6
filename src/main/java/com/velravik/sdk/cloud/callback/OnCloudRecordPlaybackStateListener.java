package com.velravik.sdk.cloud.callback;

/**
 * Told when a cloud recording has played to its end, or could not be played on.
 */
public interface OnCloudRecordPlaybackStateListener {
    void onPlaybackEnd();

    void onPlaybackError();
}
