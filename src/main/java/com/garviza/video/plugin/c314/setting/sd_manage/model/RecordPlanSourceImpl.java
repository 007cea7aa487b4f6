/*
 * Reads devices from DeviceCache and asks the device SDK's command layer for a channel's record
 * plans, returning an error Observable when the device id is not cached.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetRecordPlanRequest;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

public class RecordPlanSourceImpl implements RecordPlanSource {
    public RecordPlanSourceImpl() {
    }

    @Override
    public Device getDevice(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }

    @Override
    public Observable<GetRecordPlanResponse> getRecordPlan(String deviceId, int channelId) {
        Device device = getDevice(deviceId);
        Observable<GetRecordPlanResponse> observable2;
        // A device that is not cached gives Observable.error with an Exception that has no
        // message, so no request is sent and subscribers get onError with a null message.
        if (device == null) {
            observable2 = Observable.error(new Exception());
        } else {
            GetRecordPlanRequest request = new GetRecordPlanRequest();
            request.setCh_no(channelId);
            // The request carries only the channel number; the target device comes from the cached
            // device's command info.
            observable2 = Velravik.get().getDeviceSdk().command().getRecordPlan(device.getCmdDeviceInfo(), request);
        }

        return observable2;
    }
}
