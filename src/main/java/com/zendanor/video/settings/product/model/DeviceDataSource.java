/*
 * Declares the two RxJava lookups, keyed by device id, through which the product presenter reads
 * device data.
 */
package com.zendanor.video.settings.product.model;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;

import rx.Observable;

public interface DeviceDataSource {

    Observable<Device> getDevice(String did);

    Observable<DeviceBaseInfo> getDeviceBaseInfo(String did);
}
