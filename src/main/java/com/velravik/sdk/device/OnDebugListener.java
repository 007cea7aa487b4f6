package com.velravik.sdk.device;

/**
 * Receives the device library's debug lines (SdkManager.registerDebugCallback).
 */
public interface OnDebugListener {
    void onDebug(String message);
}
