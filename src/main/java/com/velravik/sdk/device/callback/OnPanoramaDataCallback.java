package com.velravik.sdk.device.callback;

import com.velravik.sdk.device.constant.MsgType;

/**
 * Receives the pictures the camera sends while it draws its panorama (Command.drawPanormic).
 */
public interface OnPanoramaDataCallback {
    void onReceiver(String deviceId, MsgType type, byte[] data);
}
