/*
 * Decides whether guarding applies to a device right now, and whether its plans amount to an
 * all-day, every-day schedule. isSafeGuardOn reads the device's GuardDetail from AlarmPlanManager
 * and requires its master status to be OPEN. It then calls isInGuardPeriod, which checks each plan
 * against the current weekday and time of day through isTimeInRange. All methods are static and
 * keep no state.
 */
package com.garviza.video.plugin.c314.setting.safeguard;

import android.text.TextUtils;
import android.util.Log;

import app.VelravikApplication;

import com.garviza.video.plugin.c314.setting.safeguard.manager.AlarmPlanManager;
import com.garviza.video.plugin.c314.setting.safeguard.model.GuardDetail;
import com.garviza.video.plugin.c314.setting.safeguard.model.GuardPlan;
import com.garviza.video.plugin.c314.setting.safeguard.model.SafeGuardStatus;
import com.velravik.sdk.device.constant.Weekday;
import com.zendanor.video.settings.repeat.model.RepeatPlan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SafeguardPlanChecker {
    /**
     * Only the first plan is examined. It must have plan number 1, be open, repeat on 7 weekdays
     * and run from 00:00 to 24:00, written either as "00:00"/"24:00" or as "00:00:00"/"24:00:00".
     * Mixed forms such as "00:00" with "24:00:00" do not count, and later plans are ignored.
     */
    public static boolean isAllDayEnabled(GuardDetail guardDetail) {
        if (guardDetail != null && guardDetail.getGuardPlen() != null
                && guardDetail.getGuardPlen().size() > 0 && guardDetail.getGuardPlen().get(0).getPlan_num() == 1
                && guardDetail.getGuardPlen().get(0).isStatus_open() && guardDetail.getGuardPlen().get(0).getWeek().size() == 7
                && (guardDetail.getGuardPlen().get(0).getStart_time().equals("00:00") && guardDetail.getGuardPlen().get(0).getEnd_time().equals("24:00")
                    || guardDetail.getGuardPlen().get(0).getStart_time().equals("00:00:00") && guardDetail.getGuardPlen().get(0).getEnd_time().equals("24:00:00")
            )) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSafeGuardOn(String deviceId) {
        // A missing detail, or any status other than OPEN, gives false before any plan is checked.
        GuardDetail guardDetail = AlarmPlanManager.getInstance().getGuardDetail(deviceId);
        if (guardDetail != null && guardDetail.getSafeGuardStatus() == SafeGuardStatus.OPEN) {
            return isInGuardPeriod(guardDetail.getGuardPlen());
        } else {
            return false;
        }
    }

    public static boolean isInGuardPeriod(List<GuardPlan> guardPlenList) {
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);

        // The full weekday name is formatted in the default locale and then searched for as a
        // substring of each plan's week string.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        String dateString = formatter.format(date);
        Log.e("time", "weekday=" + dateString);

        formatter = new SimpleDateFormat("HH:mm:ss");
        String timeString = formatter.format(date);
        Log.e("time", "currentTime=" + timeString);

        // Returns true on the first open plan whose day and time both match, and an empty list
        // gives false. A plan with all 7 weekdays matches any day, whatever its week string says.
        for (int i = 0; i < guardPlenList.size(); i++) {
            GuardPlan guardPlan = guardPlenList.get(i);
            if (guardPlan.isStatus_open() && (getWeekString(guardPlan.getWeek()).contains(dateString) || (guardPlan.getWeek().size() == 7))
                    && isTimeInRange(guardPlan.getStart_time(), guardPlan.getEnd_time(), timeString)) {
                return true;
            }
        }

        return false;
    }

    private static String getWeekString(List<Weekday> weekList) {
        return RepeatPlan.getWeekString(VelravikApplication.instance, weekList);
    }

    // Compares hours and minutes only; seconds are ignored
    private static boolean isTimeInRange(String startTime, String endTime, String targetTime) {
        // Each time becomes minutes since midnight from its first two colon-separated parts, and
        // missing or non-digit parts count as 0.
        int startHour = 0, endHour = 0, startMinute = 0, endMinute = 0, curHour = 0, curMinute = 0;
        String[] times = startTime.split(":");
        if (times != null && times.length > 1) {
            String startHourStr = times[0];
            if (TextUtils.isDigitsOnly(startHourStr)) {
                startHour = Integer.parseInt(startHourStr);
            }
            String startMinuteStr = times[1];
            if (TextUtils.isDigitsOnly(startMinuteStr)) {
                startMinute = Integer.parseInt(startMinuteStr);
            }
        }

        times = endTime.split(":");
        if (times != null && times.length > 1) {
            String endHourStr = times[0];
            if (TextUtils.isDigitsOnly(endHourStr)) {
                endHour = Integer.parseInt(endHourStr);
            }
            String endMinuteStr = times[1];
            if (TextUtils.isDigitsOnly(endMinuteStr)) {
                endMinute = Integer.parseInt(endMinuteStr);
            }
        }

        times = targetTime.split(":");
        if (times != null && times.length > 1) {
            String hourStr = times[0];
            if (TextUtils.isDigitsOnly(hourStr)) {
                curHour = Integer.parseInt(hourStr);
            }
            String minuteStr = times[1];
            if (TextUtils.isDigitsOnly(minuteStr)) {
                curMinute = Integer.parseInt(minuteStr);
            }
        }

        int totalMinute1 = startHour * 60 + startMinute;
        int totalMinute2 = endHour * 60 + endMinute;
        int totalMinute = curHour * 60 + curMinute;
        // Both ends are inclusive and there is no wrap past midnight. For example, 00:00 to 24:00
        // gives 0..1440, so 23:59:30 (1439) matches. 22:00 to 06:00 gives 1320..360, which no time
        // satisfies.
        return totalMinute1 <= totalMinute && totalMinute <= totalMinute2;
    }
}
