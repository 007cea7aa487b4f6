/*
 * Callbacks for cruise plan results: loaded plans, save confirmation, and separate load and save
 * errors.
 */
package com.garviza.video.plugin.c314.setting.cruise.view;

import com.garviza.video.plugin.c314.setting.cruise.model.CruisePlans;

public interface PlanView {
    void showLoadPlanError(String msg);

    void showCruisePlans(CruisePlans plans);

    void showSetPlanError(String msg);

    void onPlanSaved();
}
