package com.velravik.sdk.device.callback.data;

import com.velravik.sdk.device.constant.MsgType;

/**
 * Receives the camera's extended data (panorama pictures).
 */
public interface OnExtendDataCallback {
    void onRecieve(String deviceId, MsgType type, byte[] data);
}
