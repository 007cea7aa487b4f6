package com.velravik.video.callback;

import java.nio.ByteBuffer;

/**
 * Receives the decoded frames of a device's stream, for drawing.
 */
public interface OnFigureOutFrameListener {
    void onFigureOutFrame(String deviceId, int channelId, int type, int timeOffset, ByteBuffer buffer, long frameSize, int width, int height);
}
