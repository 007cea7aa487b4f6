package com.velravik.video.callback;

import java.nio.ByteBuffer;

/**
 * Receives each frame a video decoder has decoded.
 */
public interface OnDecodedDataCallback {
    void onDecodedData(int channel, long timestamp, int decodeType, int dataType, ByteBuffer buffer, int width, int height);
}
