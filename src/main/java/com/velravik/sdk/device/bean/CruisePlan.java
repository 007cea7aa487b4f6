/*
 * Mutable settings of one timed camera cruise: a plan number, per-day on/off flags, start and end
 * times, and an interval between rounds that has_cruise_interval switches on.
 */
package com.velravik.sdk.device.bean;

/**
 * A timed cruise of the camera: week flags (Sunday first, 1 = on), "HH:mm:ss" times and the
 * interval between rounds.
 */
public class CruisePlan {
    int plan_no;
    /**
     * Indexed Sunday first, unlike Weekday, which numbers Monday 1 to Sunday 7, so map carefully
     * between them.
     */
    int[] week;
    /**
     * Plain strings, so nothing here checks the "HH:mm:ss" form or that start precedes end.
     */
    String start_time;
    String end_time;
    boolean has_cruise_interval;
    /**
     * Only meaningful together with has_cruise_interval; the two are set separately.
     */
    int cruise_interval;

    public void setPlan_no(int plan_no) {
        this.plan_no = plan_no;
    }

    public int[] getWeek() {
        return week;
    }

    public void setWeek(int[] week) {
        this.week = week;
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

    public void setHas_cruise_interval(boolean has_cruise_interval) {
        this.has_cruise_interval = has_cruise_interval;
    }

    public int getCruise_interval() {
        return cruise_interval;
    }

    public void setCruise_interval(int cruise_interval) {
        this.cruise_interval = cruise_interval;
    }
}
