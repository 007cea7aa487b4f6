/*
 * Wraps an upgrade session whose operations delegate to native calls on a DeviceManager, each
 * returning an Observable that emits this same Upgrade. A DeviceManager must be set through
 * setDeviceManager or setManager first, because every upgrade operation and listener registration
 * dereferences it. start turns any code other than 0 or 9502 into an error. pause, restore, cancel
 * and confirmUpgrade instead store the code in errorNo and emit whatever the code is.
 */
package com.velravik.sdk.device.upgrade;

import com.velravik.sdk.device.DeviceManager;

import rx.functions.Func1;
import rx.Observable;

public class Upgrade {

    private Upgrade(){}

    private int errorNo;

    private String deviceId;

    private long upgradeTime;

    private DeviceManager deviceManager;

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * The listener is registered on the DeviceManager rather than on this object, so this must be
     * called after a manager is set.
     */
    public void setOnProgressListener(OnProgressListener onProgressListener){
        deviceManager.registerUpgradeProgressListener(onProgressListener);
    }

    public void setOnUpgradeFailedListener(OnUpgradeFailedListener onUpgradeFailedListener){
        deviceManager.registerUpgradeFailedListener(onUpgradeFailedListener);
    }

    public long getUpgradeTime() {
        return upgradeTime;
    }

    /**
     * The native call runs as soon as start() is called, because Java evaluates the argument
     * before Observable.just receives it.
     */
    public Observable<Upgrade> start() {
        return Observable.just(deviceManager.native_startUpgrade(0))
                .flatMap(new Func1<Integer, Observable<Upgrade>>() {
                    @Override
                    public Observable<Upgrade> call(Integer integer) {
                        // Codes 0 and 9502 both count as success. Any other code becomes an error
                        // whose Throwable message is that code in decimal; for example, code 3
                        // gives the message "3".
                        return (integer == 0 || integer == 9502)?Observable.just(Upgrade.this):Observable.error(new Throwable(""+integer));
                    }
                });
    }

    public Observable<Upgrade> pause() {
        return recordErrorNo(Observable.just(deviceManager.native_pauseUpgrade(0)));
    }

    public Observable<Upgrade> restore() {
        return recordErrorNo(Observable.just(deviceManager.native_restoreUpgrade(0)));
    }

    public Observable<Upgrade> cancel() {
        return recordErrorNo(Observable.just(deviceManager.native_cancelUpgrade(0)));
    }

    public Observable<Upgrade> confirmUpgrade() {
        // Passes 0 and this object to the native call, then records the returned code in errorNo.
        return recordErrorNo(Observable.just(deviceManager.native_confirmUpgrade(0, this)));
    }

    public void destroy() {
        deviceManager.native_destroyUpgrade(0);
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Stores each emitted code in errorNo and then emits this object, so callers read getErrorNo
     * after subscribing to see the outcome.
     */
    private Observable<Upgrade> recordErrorNo(Observable<Integer> observable) {
        return observable
                .flatMap(new Func1<Integer, Observable<Upgrade>>() {
                    @Override
                    public Observable<Upgrade> call(Integer integer) {
                        Upgrade.this.errorNo = integer;
                        return Observable.just(Upgrade.this);
                    }
                });
    }

    public void setManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}
