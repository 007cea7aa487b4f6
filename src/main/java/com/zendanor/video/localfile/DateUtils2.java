/*
 * Static helpers that convert between epoch milliseconds and date strings and compute day
 * boundaries in the default time zone. Each format or parse call builds its own SimpleDateFormat,
 * so no formatter is shared between calls. The parse methods print a ParseException and return 0,
 * so 0 stands for both a failed parse and the epoch. todayStartMillis reads the current clock and
 * anchors the two day-count methods.
 */
package com.zendanor.video.localfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "HH:mm:ss";
    public static final String COMPACT_DATE_PATTERN = "yyyyMMdd";

    /**
     * 格式化时间
     *
     * @param time   时间值
     * @param format 格式
     * @param zoneId 时区id，传null，自动识别
     * @return 格式化后的时间字符串
     */
    public static String formatTime(long time, String format, String zoneId) {
        // A null zoneId selects the default zone, and an ID TimeZone.getTimeZone cannot resolve
        // gives GMT.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        if (null == zoneId) {
            sf.setTimeZone(TimeZone.getDefault());
        } else {
            sf.setTimeZone(TimeZone.getTimeZone(zoneId));
        }
        String timeString = sf.format(new Date(time));
        return timeString;
    }

    public static long parseTime(String timeString, String format) {
        // The zone is passed as the ID of the default zone. Names
        // getTimeZone cannot resolve fall back to GMT.
        return parseTimeInZone(timeString, format, TimeZone.getDefault().getID());
    }

    public static long parseTimeInZone(String timeString, String format, String zoneId) {
        // Stays 0 if the text does not match the pattern.
        long currentTime = 0;
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(TimeZone.getTimeZone(zoneId));
            currentTime = sdf.parse(timeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentTime;
    }

    /**
     * @return 系统默认时区时间
     */
    public static long dateToMillis(int year, int month, int day) {
        long createTime = 0;
        SimpleDateFormat sf = new SimpleDateFormat(DATE_TIME_PATTERN);
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        // Month and day are zero-padded to two digits, so month 3 and day 7 give "-03-07
        // 00:00:00". The year is appended unpadded.
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month).append("-");
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day).append(" 00:00:00");
        try {
            // Parsed in the default zone. SimpleDateFormat is lenient by default, so an
            // out-of-range month or day rolls over rather than failing.
            createTime = sf.parse(sb.toString()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createTime;
    }

    public static long todayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // All time fields are reset, so the result is exactly the start of today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long daysAgoStartMillis(int days) {
        // The long literal makes the product long before it is multiplied by days. Days = 3 gives
        // 259,200,000 ms, and each day counts as a fixed 24 hours.
        long daysTime = 24 * 60 * 60 * 1000L * days;
        return todayStartMillis() - daysTime;
    }

    public static int daysSince(long time) {
        // A time 12 hours before today's start gives a difference of 43,200,000 ms, so days 0 and
        // result 1. Yesterday's start gives result 2, and any time after today's start returns 0.
        time = todayStartMillis() - time;
        int days = (int) (time / (24L * 60 * 60 * 1000L));
        return time < 0 ? 0 : 1 + days;
    }
}
