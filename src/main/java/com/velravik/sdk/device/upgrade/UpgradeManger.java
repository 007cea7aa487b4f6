package com.velravik.sdk.device.upgrade;

import com.velravik.sdk.device.constant.UpgradeType;

import rx.Observable;

public interface UpgradeManger {
    /**
     * Takes device id, channel, type and mode and returns a Observable of Upgrade.
     */
    Observable<Upgrade> create(String deviceId, String channel, UpgradeType type, String mode);
}
