/*
 * Screen operations SdManageActivity hands to its presenter to show, prune or clear its plan list.
 */
package com.zendanor.video.settings.sd_manage;

import com.velravik.sdk.device.bean.RecordPlan;

import java.util.List;

public interface SdManageView {

    void onCruiseConfSaved();

    void showToast(String message);

    void showPlans(List<RecordPlan> planList);

    void hideLoading();

    void removeClosedPlans();

    void showEmptyView();
}
