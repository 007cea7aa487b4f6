/*
 * Operations SdPlanActivity implements for setting plan times and repeat days and for reporting
 * loading, errors and a successful save.
 */
package com.zendanor.video.settings.sd_manage.sd_plan;

import com.zendanor.video.settings.repeat.model.RepeatPlan;

public interface SdPlanView {
    void setStartTime(int startHour, int startMinute);

    void setEndTime(int endHour, int endMinute);

    void setRepeat(RepeatPlan repeatPlan);

    void onCruiseConfSaved();

    void hideLoading();

    void showError(String errmsg);

    void onSaveSuccess();
}
