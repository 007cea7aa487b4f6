/*
 * Supplies, for a device id, an Observable that emits an Upgrade.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.upgrade.Upgrade;

import rx.Observable;

public interface UpgradeProvider {
    Observable<Upgrade> fetchUpgrade(String devId);
}
