/*
 * Implements the alarm source by reading devices from the shared device cache and sending the
 * SDK's get-alarm command for the requested channel.
 */
package com.zendanor.video.settings.security.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

public class DefaultAlarmSource implements AlarmSource {
    @Override
    public Device getDevice(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }

    @Override
    public Observable<GetAlarmResponse> getAlarm(String deviceId, int ch_no) {
        Device device = getDevice(deviceId);
        // A device missing from the cache ends the stream at once with a plain Exception, so
        // subscribers get onError and no command is sent.
        if (device == null) {
            return Observable.error(new Exception());
        }
        GetAlarmRequest getAlarmRequest = new GetAlarmRequest();
        getAlarmRequest.setCh_no(ch_no);
        return Velravik.get().getDeviceSdk().command().getAlarm(device.getCmdDeviceInfo(), getAlarmRequest);
    }
}
