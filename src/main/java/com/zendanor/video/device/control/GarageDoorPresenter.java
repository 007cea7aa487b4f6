/*
 * Presenter for a single garage door device. It looks the device up in the SDK's device cache when
 * its id is set, and passes door actions to the SDK's garage door function. setDeviceId must run
 * before onGarageDoorAction, because the action call uses the device loaded from the cache.
 */
package com.zendanor.video.device.control;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.garagedoor.GarageDoorFunc;
import com.velravik.sdk.iotdevice.func.garagedoor.result.BaseGarageDoorResult;
import com.velravik.sdk.iotdevice.func.garagedoor.result.ControlGarageDoorResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.zendanor.video.device.presenter2.DevicePresenter;

public class GarageDoorPresenter extends DevicePresenter {

    @Override
    public void setDeviceId(String deviceId) {
        super.setDeviceId(deviceId);
        this.device = DeviceCache.getInstance().getDevice(deviceId);

    }

    @Override
    public void onGarageDoorAction(int action) {
        // The base implementation is empty, so this call adds no behavior.
        super.onGarageDoorAction(action);
        Velravik.get().getIotDeviceService()
                .getGarageDoorFunc(device)
                .controlGarageDoor(action, new GarageDoorFunc.GarageDoorHandler() {
                    @Override
                    public void onSuccess(final BaseGarageDoorResult result) {
                        ControlGarageDoorResult controlResult = (ControlGarageDoorResult) result;
                    }

                    @Override
                    public void onFailed(final int errorCode) {
                    }
                });
    }
}
