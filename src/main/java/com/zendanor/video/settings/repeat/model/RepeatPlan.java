/*
 * Models a repeat schedule as a list of weekdays and turns it into display text. The
 * classification helpers fold the list into a seven-bit mask, one bit per day from Monday at 0x1
 * to Sunday at 0x40. They compare that mask against fixed masks for every day, workdays and
 * weekends, and a null or empty list counts as once. getRepeatString and getWeekString pick a
 * string resource from that classification or join per-day names. The static factories build the
 * preset lists, and instances travel between screens as Serializable extras.
 */
package com.zendanor.video.settings.repeat.model;

import android.content.Context;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.Weekday;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static com.velravik.sdk.device.constant.Weekday.Friday;
import static com.velravik.sdk.device.constant.Weekday.Monday;
import static com.velravik.sdk.device.constant.Weekday.Saturday;
import static com.velravik.sdk.device.constant.Weekday.Sunday;
import static com.velravik.sdk.device.constant.Weekday.Thursday;
import static com.velravik.sdk.device.constant.Weekday.Tuesday;
import static com.velravik.sdk.device.constant.Weekday.Wednesday;

public class RepeatPlan implements Serializable {


    /**
     * Null and empty both mean once; element order matters to equals but not to the mask-based
     * checks.
     */
    List<Weekday> week;

    public RepeatPlan(List<Weekday> week) {
        this.week = week;
    }

    public RepeatPlan() {
    }

    public String getRepeatString() {
        // Uses the application singleton as Context, so the instance method needs no
        // caller-supplied Context.
        Context context = VelravikApplication.getInstance();
        return getRepeatString(context, week);
    }


    public static boolean isOnce(List<Weekday> week) {
        return null == week || week.isEmpty();
    }

    public static boolean isEveryday(List<Weekday> week) {
        // 0x7f has all seven day bits set; because the mask ORs bits, duplicates do not matter, so
        // Monday to Sunday plus an extra Monday still matches.
        return toBitmask(week) == 0x7f;
    }

    public static boolean isWorkday(List<Weekday> week) {
        // 0x1f is Monday through Friday (0x1|0x2|0x4|0x8|0x10); adding Saturday gives 0x3f and no
        // longer matches.
        return toBitmask(week) == (0x1f);

    }

    public static boolean isWeekend(List<Weekday> week) {
        // 0x60 is Saturday 0x20 plus Sunday 0x40.
        return toBitmask(week) == 0x60;
    }

    public static boolean isCustom(List<Weekday> week) {
        // Any non-empty set that is not a preset, e.g. [Monday, Wednesday] with mask 0x5.
        return !isOnce(week) && !isEveryday(week) && !isWeekend(week) && !isWorkday(week);
    }


    /**
     * 重复周期的显示文字
     */
    public static String getRepeatString(Context context, List<Weekday> week) {
        // Checks run in order: the single-day branch comes before the presets, so [Saturday] shows
        // the Saturday name, while [Saturday, Sunday] reaches isWeekend and shows the weekend
        // string.
        if (isOnce(week)) {
            return context.getResources().getString(R.string.once);
        } else if (week.size() == 1) {
            return getWeekName(context, week.get(0));
        } else if (isEveryday(week)) {
            return context.getResources().getString(R.string.everyday);
        } else if (isWorkday(week)) {
            return context.getResources().getString(R.string.workday);
        } else if (isWeekend(week)) {
            return context.getResources().getString(R.string.weekend);
        } else {
            return joinWeekNames(context, week);
        }

    }

    /**
     * 星期几
     */
    public static String getWeekString(Context context, List<Weekday> week) {
        // Expects a non-null list, since size() is called first; an empty list falls through to
        // joinWeekNames, which returns the once string.
        if (week.size() == 1) {
            return getWeekName(context, week.get(0));
        } else if (isEveryday(week)) {
            return context.getResources().getString(R.string.everyday);
        } else {
            return joinWeekNames(context, week);
        }

    }

    /**
     * 列出所有的日期，用逗号连接
     */
    private static String joinWeekNames(Context context, List<Weekday> week) {

        if (null == week || week.isEmpty()) {
            return context.getResources().getString(R.string.once);
        }

        StringBuilder sb = new StringBuilder();
        // Walks getWeekday(1) to getWeekday(7) and tests membership, so output follows that fixed
        // order rather than the list's order, and a duplicated day appears once.
        for (int i = 1; i <= 7; i++) {
            Weekday day = Weekday.getWeekday(i);
            if (week.contains(day)) {
                sb.append(getWeekName(context, day)).append(",");
            }
        }


        // Drops the comma left after the final name; this relies on at least one day having
        // matched, otherwise the builder is empty.
        sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }


    public static String getWeekName(Context context, Weekday weekday) {
        // Stays 0 for any value the switch does not cover, which yields an empty string below.
        int id = 0;
        switch (weekday) {
            case Monday:
                id = R.string.calendar_monday;
                break;
            case Tuesday:
                id = R.string.calendar_tuesday;
                break;
            case Wednesday:
                id = R.string.calendar_wednesday;
                break;
            case Thursday:
                id = R.string.calendar_thursday;
                break;
            case Friday:
                id = R.string.calendar_friday;
                break;
            case Saturday:
                id = R.string.calendar_saturday;
                break;
            case Sunday:
                id = R.string.calendar_sunday;
                break;

        }
        if (0 == id) {
            return "";
        }
        return context.getResources().getString(id);
    }


    private static int toBitmask(List<Weekday> week) {
        // Monday is bit 0 and Sunday bit 6; e.g. [Monday, Friday] gives 0x1|0x10 = 0x11, and null
        // or empty gives 0.
        int bits = 0;
        if (null != week && !week.isEmpty()) {
            for (Weekday day :
                    week) {
                if (day == Monday) {
                    bits = bits | 0x1;
                } else if (day == Tuesday) {
                    bits = bits | 0x2;
                } else if (day == Wednesday) {
                    bits = bits | 0x4;
                } else if (day == Thursday) {
                    bits = bits | 0x8;
                } else if (day == Friday) {
                    bits = bits | 0x10;
                } else if (day == Saturday) {
                    bits = bits | 0x20;
                } else if (day == Sunday) {
                    bits = bits | 0x40;
                }
            }
        }
        return bits;
    }

    public List<Weekday> getWeek() {
        return week;
    }

    public void setWeek(List<Weekday> week) {
        this.week = week;
    }

    public static RepeatPlan everyday() {
        // Listed Monday to Sunday; SelectWeekActivity uses this order for its row labels.
        List<Weekday> week = new ArrayList<>();
        week.add(Monday);
        week.add(Tuesday);
        week.add(Wednesday);
        week.add(Thursday);
        week.add(Friday);
        week.add(Saturday);
        week.add(Sunday);

        return new RepeatPlan(week);
    }

    public static RepeatPlan workday() {
        List<Weekday> week = new ArrayList<>();
        week.add(Monday);
        week.add(Tuesday);
        week.add(Wednesday);
        week.add(Thursday);
        week.add(Friday);
        return new RepeatPlan(week);
    }

    public static RepeatPlan weekend() {
        List<Weekday> week = new ArrayList<>();
        week.add(Saturday);
        week.add(Sunday);
        return new RepeatPlan(week);
    }

    public static RepeatPlan custom() {
        // Returns an empty list, so the result is classified as once and equals once().
        ArrayList<Weekday> arrayList = new ArrayList<>();
        return new RepeatPlan(arrayList);
    }

    public static RepeatPlan once() {
        return new RepeatPlan(new ArrayList<Weekday>());
    }

    /**
     * Two once plans are equal whether their lists are null or empty; otherwise the lists must
     * match in size and position by position, so [Saturday, Sunday] differs from [Sunday,
     * Saturday] even though both are weekend.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RepeatPlan that = (RepeatPlan) o;
        if (isOnce(getWeek()) || isOnce(that.getWeek())) {
            return isOnce(getWeek()) && isOnce(that.getWeek());
        }
        if(getWeek().size() == that.getWeek().size()){
            for (int i = 0; i < getWeek().size(); i++) {
                if(getWeek().get(i) != that.getWeek().get(i)){
                    return false;
                }
            }
            return true;
        }else{
            return  false;
        }

    }
}
