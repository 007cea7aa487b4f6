package com.velravik.sdk.device.callback;

/**
 * Told by the device library when the connection to a camera changes.
 */
public interface OnConnectionStatusCallback {
    int onChanged(String deviceId, int status);
}
