package com.garviza.video.plugin.c314.setting.sd_manage.model;

import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.platform.entity.device.Device;

import rx.g_2;

/**
 * Supplies record plans and cached devices for the SD card settings screen.
 */
public interface RecordPlanSource {
    g_2<GetRecordPlanResponse> getRecordPlan2(String deviceId, int channelId);

    Device getDevice2(String deviceId);
}
