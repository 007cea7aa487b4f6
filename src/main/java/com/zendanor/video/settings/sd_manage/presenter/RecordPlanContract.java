package com.zendanor.video.settings.sd_manage.presenter;

import com.velravik.sdk.device.bean.RecordPlan;

/**
 * A channel's SD-card record plans on the camera: loading and saving them.
 */
public interface RecordPlanContract {
    void loadRecordPlan(String deviceId, int channelNo);

    void saveRecordPlan(String deviceId, RecordPlan plan, int channelNo);
}
