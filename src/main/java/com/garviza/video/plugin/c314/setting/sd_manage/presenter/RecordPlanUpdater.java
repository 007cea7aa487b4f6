/*
 * Contract for loading a channel's record plans and saving one plan for a device channel.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.presenter;

import com.velravik.sdk.device.bean.RecordPlan;

public interface RecordPlanUpdater {
    void loadRecordPlan(String deviceId, int channelId);

    void saveRecordPlan(String deviceId, RecordPlan plan, int channelId);
}
