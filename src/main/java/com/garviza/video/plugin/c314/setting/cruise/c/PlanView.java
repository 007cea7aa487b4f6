package com.garviza.video.plugin.c314.setting.cruise.c;

import com.garviza.video.plugin.c314.setting.cruise.a.CruisePlans;

/**
 * Called back by the plan controller on the main thread.
 */
public interface PlanView {
    void showLoadPlanError(String msg);

    void showCruisePlans(CruisePlans plans);

    void showSetPlanError(String msg);

    void onPlanSaved();
}
