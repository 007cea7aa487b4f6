/*
 * Receives device status results: the loaded status, a confirmed update, or failure text.
 */
package com.garviza.video.plugin.c314.setting.devicestatus;

public interface DeviceStatusCallback {

    void onStatusLoaded(int status);

    void onRequestFailed(String error);

    void onStatusUpdated(int status);
}
