package com.velravik.video.sdk.callback;

/**
 * Told when a renderer shows its first frame, when the video size changes, and when no frame came.
 */
public interface OnPlayerStateChangeListener {
    void onVideoPlaying(int videoType);

    void onVideoSizeChange(int videoType, int width, int height);

    void onVideoTimout();
}
