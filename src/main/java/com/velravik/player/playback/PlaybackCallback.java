/*
 * Receiver for completion, errors keyed by record, and progress values.
 */
package com.velravik.player.playback;

public interface PlaybackCallback {
    void onFinished();
    void onError(String recordKey);
    void onProgress(int progress);
}
