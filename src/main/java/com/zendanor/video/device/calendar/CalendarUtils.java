/*
 * Provides static calendar helpers: localized weekday and month names read from string resources,
 * lists of consecutive days between two instants, and truncation of a timestamp to local midnight.
 * The range helpers step one calendar day at a time and stop once the next step passes the end.
 */
package com.zendanor.video.device.calendar;

import android.content.Context;
import android.content.res.Resources;

import com.garviza.video.plugin.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarUtils {

  /**
   * 获得星期几的名称
   * @param week 1-7表示礼拜天-礼拜六
   */
  public static String getWeekName(Context context, int week) {
    Resources resources = context.getResources();
    String value;
    // Values outside 1-7, such as 0 or 8, throw IllegalArgumentException instead of returning a
    // default.
    switch (week) {
      case 1:value = resources.getString(R.string.calendar_sunday); break;
      case 2:value = resources.getString(R.string.calendar_monday); break;
      case 3:value = resources.getString(R.string.calendar_tuesday); break;
      case 4:value = resources.getString(R.string.calendar_wednesday); break;
      case 5:value = resources.getString(R.string.calendar_thursday); break;
      case 6:value = resources.getString(R.string.calendar_friday); break;
      case 7:value = resources.getString(R.string.calendar_saturday); break;
      default:throw new IllegalArgumentException("week(1-7):" + week);
    }
    return value;
  }
  /**
   * 获得月份的名称
   * @param month java.util.Calendar中的表示法，值为0-11,0表示一月.
   */
  public static String getMonthName(Context context, int month) {
    Resources resources = context.getResources();
    String value;
    // Values outside 0-11 throw IllegalArgumentException, so a 1-based month such as 12 for
    // December is rejected.
    switch (month) {
      case 0:value = resources.getString(R.string.calendar_january); break;
      case 1:value = resources.getString(R.string.calendar_february); break;
      case 2:value = resources.getString(R.string.calendar_march); break;
      case 3:value = resources.getString(R.string.calendar_april); break;
      case 4:value = resources.getString(R.string.calendar_may); break;
      case 5:value = resources.getString(R.string.calendar_june); break;
      case 6:value = resources.getString(R.string.calendar_july); break;
      case 7:value = resources.getString(R.string.calendar_august); break;
      case 8:value = resources.getString(R.string.calendar_september); break;
      case 9:value = resources.getString(R.string.calendar_october); break;
      case 10:value = resources.getString(R.string.calendar_november); break;
      case 11:value = resources.getString(R.string.calendar_december); break;
      default:throw new IllegalArgumentException("month(0-11):" + month);
    }
    return value;
  }

  /**
   * 获得两个日期区间内的天数，包括起点和终点
   */
  public static List<Date> getDatesBetween(Date start, Date end) {
    List<Date> dates = new ArrayList<>();
    // Each entry keeps start's time of day, so an end that falls earlier in its day than start's
    // time is excluded. Example: start Jan 1 10:00 and end Jan 3 09:00 yield Jan 1 and Jan 2 only.
    // A start after end yields an empty list.
    Calendar calendar = new GregorianCalendar();
    calendar.setTime(start);
    while (calendar.getTimeInMillis() <= end.getTime()) {
      // getTime returns a new Date each time, so the later add calls do not change entries already
      // in the list.
      dates.add(calendar.getTime());
      calendar.add(Calendar.DATE, 1);
    }
    return dates;
  }

  /**
   * 获得两个日期区间内的每一天，包括起点和终点；会修改 initial
   */
  public static List<Calendar> getCalendarsBetween(Calendar initial, Calendar finish) {
    List<Calendar> calendars = new ArrayList<>();
    while (initial.getTimeInMillis() <= finish.getTimeInMillis()) {
      // Each entry is a clone, because initial itself keeps advancing; on return, initial sits one
      // day past the last entry.
      calendars.add((Calendar)initial.clone());
      initial.add(Calendar.DATE, 1);
    }
    return calendars;
  }

  /**
   * 抹去时间中的时、分、秒和毫秒
   * @param time 时间戳
   */
  public static long truncateToDay(long time) {
    // Uses the default time zone, so the result is local midnight rather than UTC midnight.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(time));
    // Clears the local hour, minute, second and millisecond. At 14:30:15.250 this yields local
    // midnight of the same day.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }

}
