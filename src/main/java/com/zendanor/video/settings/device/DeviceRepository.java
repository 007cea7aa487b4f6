/*
 * Declares three Observable queries keyed by a device id: the cached Device, its DeviceBaseInfo,
 * and a Boolean telling whether the id counts as hidden.
 */
package com.zendanor.video.settings.device;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.zendanor.video.base.marker.BaseView;

import rx.Observable;

public interface DeviceRepository extends BaseView {

    Observable<Device> getCachedDevice(String deviceId);

    Observable<DeviceBaseInfo> getDeviceBaseInfo(String deviceId);

    Observable<Boolean> isDeviceHidden(String deviceId);
}
