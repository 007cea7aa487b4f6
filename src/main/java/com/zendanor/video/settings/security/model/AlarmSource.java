/*
 * Contract for looking up a device by id and fetching one channel's alarm configuration as an
 * Observable.
 */
package com.zendanor.video.settings.security.model;

import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

public interface AlarmSource {
    Device getDevice(String deviceId);
    Observable<GetAlarmResponse> getAlarm(String deviceId, int ch_no);
}
