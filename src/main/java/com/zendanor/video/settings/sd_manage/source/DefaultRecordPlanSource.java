/*
 * Fetches a channel's recording plans through the SDK's getRecordPlan command, looking the device
 * up in DeviceCache by its id.
 */
package com.zendanor.video.settings.sd_manage.source;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetRecordPlanRequest;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

/**
 * 默认的录像计划数据源。通过SDK获取设备的录像计划
 */
public class DefaultRecordPlanSource implements RecordPlanSource {
    @Override
    public Observable<GetRecordPlanResponse> getRecordPlan(String deviceId, int channelNo) {
        Observable<GetRecordPlanResponse> result;
        Device device = getDevice(deviceId);
        // An unknown device id yields an Observable that errors at once with a message-less
        // Exception. Subscribers' onError runs, and no request is sent.
        if (device == null) {
            result = Observable.error(new Exception());
        } else {
            GetRecordPlanRequest request = new GetRecordPlanRequest();
            request.setCh_no(channelNo);
            result = Velravik.get().getDeviceSdk().command().getRecordPlan(device.getCmdDeviceInfo(), request);
        }
        return result;
    }

    @Override
    public Device getDevice(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }
}
