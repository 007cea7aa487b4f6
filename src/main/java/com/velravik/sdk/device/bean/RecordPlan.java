package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.Weekday;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An SD-card recording plan of the camera: its number, whether it is on, "HH:mm:ss" times and the
 * week days it repeats on (none: once).
 */
public class RecordPlan implements Serializable {
    int record_no;
    boolean status_open;
    String start_time;
    String end_time;
    List<Weekday> week;

    public int getRecord_no() {
        return record_no;
    }

    public void setRecord_no(int record_no) {
        this.record_no = record_no;
    }

    public boolean isStatus_open() {
        return status_open;
    }

    public void setStatus_open(boolean status_open) {
        this.status_open = status_open;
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

    public List<Weekday> getWeek() {
        return week;
    }

    public void setWeek(List<Weekday> week) {
        this.week = week;
    }

    /**
     * A copy with its own week list, so editing one plan leaves the other as it was.
     */
    public RecordPlan copy() {
        RecordPlan plan = new RecordPlan();
        plan.record_no = record_no;
        plan.status_open = status_open;
        plan.start_time = start_time;
        plan.end_time = end_time;
        plan.week = week == null ? null : new ArrayList<>(week);
        return plan;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RecordPlan)) {
            return false;
        }
        RecordPlan p = (RecordPlan) o;
        return record_no == p.record_no && status_open == p.status_open && eq(start_time, p.start_time)
                && eq(end_time, p.end_time) && eq(week, p.week);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return record_no;
    }
}
