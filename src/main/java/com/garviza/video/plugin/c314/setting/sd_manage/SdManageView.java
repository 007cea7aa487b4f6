/*
 * Callbacks through which the record-plan presenter drives the SD management screen: spinner
 * state, plan list, load failure, empty state and list refresh.
 */
package com.garviza.video.plugin.c314.setting.sd_manage;

import com.velravik.sdk.device.bean.RecordPlan;

import java.util.List;

public interface SdManageView {
    void onCruiseConfSaved();

    void showGetPlanFailed(String errorMessage);

    void showPlans(List<RecordPlan> plans);

    void hideLoading();

    void notifyPlansChanged();

    void showEmptyView();
}
