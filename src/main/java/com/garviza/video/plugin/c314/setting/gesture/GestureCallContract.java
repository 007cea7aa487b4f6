/*
 * Declares how a device's gesture call mode is read and set.
 */
package com.garviza.video.plugin.c314.setting.gesture;

public interface GestureCallContract {
    void fetchGestureMode(String deviceId);

    void setGestureMode(String deviceId, int mode);
}
