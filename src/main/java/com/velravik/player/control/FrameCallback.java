/*
 * Receives a raw frame buffer together with its valid length.
 */
package com.velravik.player.control;

public interface FrameCallback {
    void onFrame(byte[] data, int length);
}
