package com.velravik.sdk.device;

/**
 * Upgrade status as the device library reports it.
 */
public interface NativeOnUpgradeStatusCallback {
}
