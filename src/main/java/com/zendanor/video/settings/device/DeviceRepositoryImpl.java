/*
 * Answers device queries from three sources: the DeviceCache singleton, the platform device-info
 * service and PreferenceStore. The cache and preference lookups run at call time and are wrapped
 * with Observable.just, while base info comes from a service request that is reduced to its first
 * entry.
 */
package com.zendanor.video.settings.device;

import app.VelravikApplication;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.zendanor.video.preference.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DeviceRepositoryImpl implements DeviceRepository{
    @Override
    public Observable<Device> getCachedDevice(String deviceId) {
        // Observable.just takes its value immediately, so the cache is read when this method is
        // called, not on subscription.
        return Observable.just(DeviceCache.getInstance().getDevice(deviceId));
    }

    @Override
    public Observable<DeviceBaseInfo> getDeviceBaseInfo(String deviceId) {
        List<String> deviceList = new ArrayList<>();
        deviceList.add(deviceId);
        // The service takes a list, so a one-id list is sent, and each emitted result is cast to
        // DeviceBaseInfoResultV4.
        return Velravik.get().getPlatformDeviceInfoService().getDeviceBaseInfo(729, deviceList)
                .flatMap(new Func1<Object, Observable<DeviceBaseInfo>>() {
                    @Override
                    public Observable<DeviceBaseInfo> call(Object o) {
                        return toFirstBaseInfo((DeviceBaseInfoResultV4) o);
                    }

                    public Observable<DeviceBaseInfo> toFirstBaseInfo(DeviceBaseInfoResultV4 result) {
                        List<DeviceBaseInfo> deviceBaseInfoList = result.getDeviceBaseInfoList();
                        // An absent or empty info list becomes an error instead of an empty
                        // stream, so subscribers get onError.
                        if (deviceBaseInfoList != null && !deviceBaseInfoList.isEmpty()) {
                            return Observable.just(deviceBaseInfoList.get(0));
                        } else {
                            return Observable.error(new Throwable("get device base info fail"));
                        }
                    }
                });
    }



    @Override
    public Observable<Boolean> isDeviceHidden(String deviceId) {
        // True when the value returned by PreferenceStore's getDeviceId() contains deviceId; it is
        // read at call time.
        return Observable.just(PreferenceStore.getInstance(VelravikApplication.instance).getDeviceId().contains(deviceId));
    }


}
