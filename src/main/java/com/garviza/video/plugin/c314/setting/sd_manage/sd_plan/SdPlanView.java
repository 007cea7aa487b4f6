/*
 * Operations the plan screen implements; SdPlanActivity passes itself as this view when it creates
 * RecordPlanPresenter.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.sd_plan;

import com.zendanor.video.settings.repeat.model.RepeatPlan;

public interface SdPlanView {
    void setStartTime(int hour, int minute);

    void setEndTime(int hour, int minute);

    void setRepeat(RepeatPlan plan);

    void onCruiseConfSaved();

    void hideLoading();

    void showError(String err);

    void close();
}
