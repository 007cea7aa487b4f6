/*
 * Supplies a device by id and an Observable that fetches record plans for one channel of a device;
 * RecordPlanUpdaterImpl uses both.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.model;

import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

public interface RecordPlanSource {
    Observable<GetRecordPlanResponse> getRecordPlan(String deviceId, int channelId);

    Device getDevice(String deviceId);
}
