/*
 * Supplies device data to the product screen as RxJava observables: the device object is read from
 * the shared DeviceCache, and its base info is fetched through the Velravik platform device info
 * service. The base info reply is narrowed to a single item, so subscribers get either one
 * DeviceBaseInfo or an error.
 */
package com.zendanor.video.settings.product.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DeviceDataRepository implements DeviceDataSource {
    @Override
    public Observable<Device> getDevice(String did) {
        // The cache is read when getDevice is called, not on subscribe, and the value is emitted
        // once.
        return Observable.just(DeviceCache.getInstance().getDevice(did));
    }

    @Override
    public Observable<DeviceBaseInfo> getDeviceBaseInfo(String did) {
        // The service takes a list of ids, so the single did is wrapped; only the first entry of
        // the reply is used.
        List<String> ids = new ArrayList<>();
        ids.add(did);
        return Velravik.get().getPlatformDeviceInfoService().getDeviceBaseInfo(729, ids)
                .flatMap(new Func1<DeviceBaseInfoResultV4, Observable<DeviceBaseInfo>>() {
                    @Override
                    public Observable<DeviceBaseInfo> call(DeviceBaseInfoResultV4 result) {
                        List<DeviceBaseInfo> infoList = result.getDeviceBaseInfoList();
                        // A null or empty list is turned into an error, so subscribers get onError
                        // instead of completing with no item.
                        if (infoList == null || infoList.isEmpty()) {
                            return Observable.error(new Throwable("get device base info fail"));
                        }

                        return Observable.just(infoList.get(0));
                    }
                });
    }
}
