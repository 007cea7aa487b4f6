package com.velravik.sdk.device.upgrade;

/**
 * Told when a firmware upgrade fails (Upgrade.setOnUpgradeFailedListener).
 */
public interface OnUpgradeFailedListener {
}
