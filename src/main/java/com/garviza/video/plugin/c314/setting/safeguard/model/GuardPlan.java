package com.garviza.video.plugin.c314.setting.safeguard.model;

import com.velravik.sdk.device.bean.RecordPlan;

/**
 * One guard plan, shaped as the camera's recording plans are: its number (1 is the whole-day
 * plan), whether it is on, its days and its "HH:mm:ss" times (an end at or before the start runs
 * into the next day; "24:00:00" is midnight).
 */
public class GuardPlan extends RecordPlan {
    private int week_count;

    public int getPlan_num() {
        return getRecord_no();
    }

    public void setPlan_num(int plan_num) {
        setRecord_no(plan_num);
    }

    public void setWeek_count(int week_count) {
        this.week_count = week_count;
    }

    @Override
    public GuardPlan copy() {
        RecordPlan times = super.copy();
        GuardPlan plan = new GuardPlan();
        plan.setRecord_no(times.getRecord_no());
        plan.setStatus_open(times.isStatus_open());
        plan.setStart_time(times.getStart_time());
        plan.setEnd_time(times.getEnd_time());
        plan.setWeek(times.getWeek());
        plan.week_count = week_count;
        return plan;
    }
}
