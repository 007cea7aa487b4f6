/*
 * Variant of the repeat selector without the once row. Removing the first label shifts every row
 * up by one, so the row mapping is redone here: every day is 0, workday 1, weekend 2 and custom 3.
 * A plan with no weekdays selects the custom row, because once is not offered.
 */
package com.zendanor.video.settings.repeat;

import android.view.View;

import com.velravik.sdk.device.constant.Weekday;
import com.zendanor.video.settings.repeat.model.RepeatPlan;
import com.zendanor.video.settings.repeat.selectweek.SelectWeekActivity;

import java.util.List;

public class RepeatPlanSelectWithOutOnceActivity extends RepeatPlanSelectActivity {
    @Override
    public void showPlans(List<String> repeatPlanList) {
        // The list passed in is changed in place; its first label, the one the parent maps to
        // once, is removed.
        repeatPlanList.remove(0);
        super.showPlans(repeatPlanList);
    }

    @Override
    public void onSettingAction(View v, String content, int index) {
        selectedIndex = index;
        // Row 3 is custom here, and it opens the picker with the same request code 91 that the
        // parent's onActivityResult checks for.
        if (selectedIndex == 3) {//自定义
            repeatPlan = customPlan;
            SelectWeekActivity.start(this, 91, repeatPlan);
        } else {
            if (selectedIndex == 0) {//每天
                repeatPlan = RepeatPlan.everyday();
            } else if (selectedIndex == 1) {//工作日
                repeatPlan = RepeatPlan.workday();
            } else if (selectedIndex == 2) {//周末
                repeatPlan = RepeatPlan.weekend();
            }
            finish();
        }
    }

    @Override
    protected void applyPlan(RepeatPlan plan) {
        repeatPlan = plan;
        // A missing or empty week maps to the custom row, because this list has no once row.
        if (plan.getWeek() == null || plan.getWeek().isEmpty()){
            selectedIndex = 3;
        } else {
            List<Weekday> weekList = plan.getWeek();
            if (RepeatPlan.isEveryday(weekList)){
                selectedIndex = 0;
            }
            if (RepeatPlan.isWorkday(weekList)){
                selectedIndex = 1;
            }
            if (RepeatPlan.isWeekend(weekList)){
                selectedIndex = 2;
            }
            if (RepeatPlan.isCustom(weekList)){
                selectedIndex = 3;
                customPlan = plan;
            }

        }
    }
}
