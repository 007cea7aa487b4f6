package com.velravik.sdk.device.upgrade;

/**
 * Told the progress of a firmware upgrade (Upgrade.setOnProgressListener).
 */
public interface OnProgressListener {
}
