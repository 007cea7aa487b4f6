package com.garviza.video.plugin.c314.setting.safeguard.model;

import com.velravik.sdk.device.constant.Weekday;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * One guard plan: its number (1 is the whole-day plan), whether it is on, its days and its times
 * as "HH:mm:ss" (an end at or before the start runs into the next day; "24:00:00" is midnight).
 */
public class GuardPlan implements Serializable {
    private int plan_num;
    private boolean status_open;
    private List<Weekday> week;
    private int week_count;
    private String start_time;
    private String end_time;

    public int getPlan_num() {
        return plan_num;
    }

    public void setPlan_num(int plan_num) {
        this.plan_num = plan_num;
    }

    public boolean isStatus_open() {
        return status_open;
    }

    public void setStatus_open(boolean status_open) {
        this.status_open = status_open;
    }

    public List<Weekday> getWeek() {
        return week;
    }

    public void setWeek(List<Weekday> week) {
        this.week = week;
    }

    public void setWeek_count(int week_count) {
        this.week_count = week_count;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public GuardPlan copy() {
        GuardPlan plan = new GuardPlan();
        plan.plan_num = plan_num;
        plan.status_open = status_open;
        plan.week = week == null ? null : new ArrayList<>(week);
        plan.week_count = week_count;
        plan.start_time = start_time;
        plan.end_time = end_time;
        return plan;
    }

    /** Same number, state, times and set of days. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GuardPlan)) {
            return false;
        }
        GuardPlan p = (GuardPlan) o;
        return plan_num == p.plan_num && status_open == p.status_open && Objects.equals(start_time, p.start_time)
                && Objects.equals(end_time, p.end_time) && Objects.equals(days(), p.days());
    }

    @Override
    public int hashCode() {
        return Objects.hash(plan_num, status_open, start_time, end_time, days());
    }

    private HashSet<Weekday> days() {
        return week == null ? null : new HashSet<>(week);
    }
}
