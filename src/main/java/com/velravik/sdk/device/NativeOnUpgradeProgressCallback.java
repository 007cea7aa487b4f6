package com.velravik.sdk.device;

/**
 * Upgrade progress as the device library reports it.
 */
public interface NativeOnUpgradeProgressCallback {
}
