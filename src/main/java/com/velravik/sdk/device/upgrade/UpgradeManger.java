package com.velravik.sdk.device.upgrade;

import com.velravik.sdk.device.constant.UpgradeType;

import rx.g_2;

public interface UpgradeManger {
    /**
     * Takes device id, channel, type and mode and returns a g_2 of Upgrade.
     */
    g_2<Upgrade> create(String deviceId, String channel, UpgradeType type, String mode);
}
