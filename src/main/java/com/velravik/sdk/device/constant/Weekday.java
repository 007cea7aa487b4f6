package com.velravik.sdk.device.constant;

import java.util.List;

/**
 * Day of a plan's week, numbered Monday 1 .. Sunday 7.
 */
public enum Weekday {
    Monday(1), Tuesday(2), Wednesday(3), Thursday(4), Friday(5), Saturday(6), Sunday(7);

    private final int dayValue;

    Weekday(int dayValue) {
        this.dayValue = dayValue;
    }

    public int getDayValue() {
        return dayValue;
    }

    /**
     * Null for a value outside 1..7.
     */
    public static Weekday getWeekday(int dayValue) {
        for (Weekday day : values()) {
            if (day.dayValue == dayValue) {
                return day;
            }
        }
        return null;
    }

    /**
     * A plan with no repeat day runs once.
     */
    public static boolean isOnce(List<Weekday> week) {
        return week == null || week.isEmpty();
    }
}
