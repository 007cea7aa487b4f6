package com.zendanor.video.settings.sd_manage.sd_plan.presenter;

import com.velravik.sdk.device.bean.RecordPlan;

/**
 * Sends one record plan to a device channel.
 */
public interface SdPlanPresenter {
    void setRecordPlan(String deviceId, int channel, RecordPlan recordPlan);
}
