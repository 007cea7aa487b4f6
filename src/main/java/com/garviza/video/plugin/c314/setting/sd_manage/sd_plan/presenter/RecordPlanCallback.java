package com.garviza.video.plugin.c314.setting.sd_manage.sd_plan.presenter;

import com.velravik.sdk.device.bean.RecordPlan;

/**
 * Saves one SD-card recording plan of a channel on a device.
 */
public interface RecordPlanCallback {

    void setRecordPlan(String devId, int chNo, RecordPlan recordPlan);
}
