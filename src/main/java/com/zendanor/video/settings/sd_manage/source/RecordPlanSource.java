/*
 * Abstracts where recording plans and devices come from, so a presenter can fetch plans as an
 * Observable and look up devices by id.
 */
package com.zendanor.video.settings.sd_manage.source;

import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

/**
 * 录像计划数据源接口
 */
public interface RecordPlanSource {

    Observable<GetRecordPlanResponse> getRecordPlan(String deviceId, int channelNo);

    Device getDevice(String deviceId);
}
