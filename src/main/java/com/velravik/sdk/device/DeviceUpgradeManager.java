/*
 * Wraps the native upgrade-creation call in an RxJava Observable. The native result is given the
 * device manager and emitted when its error number is 0. Otherwise the stream fails with a
 * Throwable whose message is that error number.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.sdk.device.upgrade.Upgrade;
import com.velravik.sdk.device.upgrade.UpgradeManger;
import com.velravik.sdk.device.util.LogTool;

import rx.Observable;
import rx.functions.Func1;

class DeviceUpgradeManager implements UpgradeManger {
    DeviceManager deviceManager;

    public DeviceUpgradeManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public Observable<Upgrade> create(String devId, String fileFullPath, UpgradeType fileType, String param) {
        // The native call runs as soon as create is invoked, not on subscription, because
        // Observable.just receives a value that has already been computed.
        return Observable.just(deviceManager.native_upgradeCreate(devId,  fileFullPath, fileType, param))
                .flatMap(new Func1<Upgrade, Observable<Upgrade>>() {
                    @Override
                    public Observable<Upgrade> call(Upgrade upgrade) {
                        // The manager is attached before the error check, so a failed result
                        // carries it too, even though it is never emitted.
                        upgrade.setManager(deviceManager);
                        if (upgrade.getErrorNo() == 0) {
                            LogTool.logError(upgrade.toString());
                            return Observable.just(upgrade);
                        } else {
                            LogTool.logError("UpgradeManger create fail " + upgrade.getErrorNo());
                            return Observable.error(new Throwable("" + upgrade.getErrorNo()));
                        }
                    }
                });
    }
}
