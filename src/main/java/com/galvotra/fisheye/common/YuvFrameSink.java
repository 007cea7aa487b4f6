package com.galvotra.fisheye.common;

/**
 * Takes decoded frames as separate Y, U and V planes (4:2:0).
 */
public interface YuvFrameSink {
    void updateFrame(byte[] dataY, byte[] dataU, byte[] dataV, int frameWidth, int frameHeight);

    void release();
}
