/*
 * Callback that receives each video packet a camera pushes, with its device id and MsgType.
 */
package com.velravik.sdk.device.callback.data;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;

/**
 * Receives the camera's video packets.
 */
public interface OnVideoDataCallback {
    void onRecieve(String deviceId, MsgType type, AvData data);
}
