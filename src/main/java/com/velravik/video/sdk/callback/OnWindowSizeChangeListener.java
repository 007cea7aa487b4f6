package com.velravik.video.sdk.callback;

/**
 * Told the new size of the surface a renderer draws on.
 */
public interface OnWindowSizeChangeListener {
    void onWindowSizeChange(int width, int height);
}
