/*
 * Formats timestamps and calendar fields into display strings, and turns date fields back into
 * epoch values, using Calendar and SimpleDateFormat in the device's default time zone and locale.
 * The label helpers getDayLabel, getTimeAgo and getWeekdayName take their localized text from
 * string resources of the given Context. The pattern constants are passed to formatDate, and
 * TimeTicker builds its clock text from them. getMillisFromFields, getUnixSeconds and getMonth use
 * Calendar's zero-based month, while getStartOfDayMillis and getDateString work with one-based
 * month numbers.
 */
package com.zendanor.video.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.garviza.video.plugin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Android日期和时间常用方法
 */
@SuppressWarnings("unused")
public class DateTimeUtil {

    /**
     * Patterns for formatDate and SimpleDateFormat. HH is the 24-hour clock, so five past one in
     * the afternoon formats as "13:05", not "01:05".
     */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String FILE_TIMESTAMP_PATTERN = "yyyyMMdd-HHmmss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_SLASH_PATTERN = "yyyy/MM/dd";
    public static final String MONTH_DAY_PATTERN = "MM-dd";

    public static final String TIME_PATTERN = "HH:mm:ss";
    public static final String YEAR_MONTH_PATTERN = "yyyy-MM";
    public static final String HOUR_MINUTE_PATTERN = "HH:mm";

    /**
     * Computed in int arithmetic and then widened to long; 86,400,000 fits in an int, so the
     * product does not overflow. getDayLabel shifts a timestamp by this amount to test for
     * yesterday or tomorrow.
     */
    static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    static long ONE_HOUR_MILLIS = 60 * 60 * 1000;
    static long ONE_MINUTE_MILLIS = 60 * 1000;

    /**
     * Picks the today, yesterday or tomorrow label by shifting the timestamp one day either way
     * and asking DateUtils.isToday. For example, a time from yesterday evening plus 24 hours falls
     * within today, so the yesterday label wins. Any other day is formatted as yyyy-MM-dd.
     */
    public static String getDayLabel(Context context, long timeStampMillis) {
        String dateLabel;

        if(DateUtils.isToday(timeStampMillis)){
            dateLabel = context.getResources().getString(R.string.local_file_today);
        }else if(DateUtils.isToday(timeStampMillis + ONE_DAY_MILLIS)){
            dateLabel = context.getResources().getString(R.string.local_file_yesterday);
        }else if(DateUtils.isToday(timeStampMillis - ONE_DAY_MILLIS)){
            dateLabel = context.getResources().getString(R.string.local_file_tomorrow);
        }else {
            dateLabel = (String) DateFormat.format("yyyy-MM-dd", timeStampMillis);
        }
        return dateLabel;
    }

    public static String getTimeAgo(Context context, long timeStamp) {
        String timeAgo;
        // A delta of zero or less, meaning a timestamp at or after now, is shown as just now.
        long deltaMillis = System.currentTimeMillis() - timeStamp;

        if (deltaMillis <= 0) {
            timeAgo = context.getResources().getString(R.string.local_file_just_now);
        } else {
            // Whole elapsed minutes (deltaMillis / 60,000). The buckets below round down to 30,
            // 20, 10, 5 or 3 minutes. For example, 14 minutes shows the "10" label, and 2 minutes
            // shows just now.
            long hours = deltaMillis / ONE_MINUTE_MILLIS;
            //小于一个小时显示分钟
            if (hours < 60) {
                if (hours >= 30) {
                    timeAgo = context.getResources().getString(R.string.local_file_helf_hour_ago);
                } else if (hours >= 20) {
                    timeAgo = "20" + context.getResources().getString(R.string.local_file_minute_ago);
                } else if (hours >= 10) {
                    timeAgo = "10" + context.getResources().getString(R.string.local_file_minute_ago);
                } else if (hours >= 5) {
                    timeAgo = "5" + context.getResources().getString(R.string.local_file_minute_ago);
                } else if (hours >= 3) {
                    timeAgo = "3" + context.getResources().getString(R.string.local_file_minute_ago);
                } else {
                    timeAgo = context.getResources().getString(R.string.local_file_just_now);
                }
            } else {
                // Reached only at 60 minutes or more, so deltaHours is at least 1. For example, 95
                // minutes gives 1 and the singular resource, while 150 minutes gives 2 and the
                // plural one. From 24 hours on, the date is shown instead.
                long deltaHours = deltaMillis / ONE_HOUR_MILLIS;
                // 小于一天显示小时
                if (deltaHours < 24) {
                    if (deltaHours > 1) {
                        timeAgo = deltaHours + context.getResources().getString(R.string.local_file_hour_agos);
                    } else {
                        timeAgo = deltaHours + context.getResources().getString(R.string.local_file_hour_ago);
                    }
                } else {
                    // 显示YYYY-MM-DD
                    timeAgo = (String) DateFormat.format("yyyy-MM-dd", timeStamp);
                }
            }
        }
        return timeAgo;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). The number is turned into a
     * string and mapped to a name: from string resources when the UI language is Chinese, and from
     * fixed English names otherwise.
     */
    public static String getWeekdayName(Context context,long timeStampMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStampMillis);
        String day = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        if (isChineseLocale(context)) {
            if ("1".equals(day)) {
                day = context.getString(R.string.day);
            } else if ("2".equals(day)) {
                day = context.getString(R.string.monday);
            } else if ("3".equals(day)) {
                day = context.getString(R.string.tuesday);
            } else if ("4".equals(day)) {
                day = context.getString(R.string.wednesday);
            } else if ("5".equals(day)) {
                day = context.getString(R.string.thursday);
            } else if ("6".equals(day)) {
                day = context.getString(R.string.friday);
            } else if ("7".equals(day)) {
                day = context.getString(R.string.saturday);
            }
        } else {
            if ("1".equals(day)) {
                day = "Sunday";
            } else if ("2".equals(day)) {
                day = "Monday";
            } else if ("3".equals(day)) {
                day = "Tuesday";
            } else if ("4".equals(day)) {
                day = "Wednesday";
            } else if ("5".equals(day)) {
                day = "Thursday";
            } else if ("6".equals(day)) {
                day = "Friday";
            } else if ("7".equals(day)) {
                day = "Saturday";
            }
        }
        return day;
    }

    /**
     * Reads the language of the locale in the context's resource configuration. Only the code "zh"
     * counts, whatever the region.
     */
    private static boolean isChineseLocale(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        String language = locale.getLanguage();
        return language.equals("zh");
    }

    public static String getDayOfMonthText(long timeStamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(dayOfMonth);
    }

    /**
     * Builds year-month-day with no zero padding, and shifts MONTH from zero-based to one-based.
     * For example, the seventh of March gives "<year>-3-7".
     */
    public static String getDateString(long timeStamp){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        String year = String.valueOf(cal.get(Calendar.YEAR));
        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        return year + "-" + month + "-" + day;
    }

    /**
     * 得到一个月中的实际天数（月份minus1）
     */
    public static int getDaysInMonth(int year, int month) {
        // Sets the calendar to the first day of the month at index month, then steps back one day,
        // so the result is the length of the month before that index. With month 2 in a leap year,
        // index 2 is March, one day earlier is 29 February, and 29 is returned. A one-based month
        // number therefore yields that month's own length.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds a new SimpleDateFormat on each call, with the default locale and time zone, so no
     * formatter object is shared between callers.
     */
    public static String formatDateTime(long timeStampMillis) {
        return new SimpleDateFormat(DATE_TIME_PATTERN).format(new Date(timeStampMillis));
    }

    public static int getDayOfMonth(long timeStampMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStampMillis);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatDate(long timeStampMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeStampMillis));
    }

    /**
     * according to timestamp obtain the year field
     */
    public static int getYear(long timeStampMillis) {
        return getCalendarField(timeStampMillis, Calendar.YEAR);
    }

    /**
     * according to timestamp obtain the month field
     */
    public static int getMonth(long timeStampMillis) {
        // Returns Calendar's zero-based month, so January is 0.
        return getCalendarField(timeStampMillis, Calendar.MONTH);
    }

    /**
     * according to timestamp obtain the hour field
     */
    public static int getHour(long timeStampMillis) {
        return getCalendarField(timeStampMillis, Calendar.HOUR_OF_DAY);
    }

    /**
     * according to timestamp obtain the minute field
     */
    public static int getMinute(long timeStampMillis) {
        return getCalendarField(timeStampMillis, Calendar.MINUTE);
    }

    public static String formatFullDateTime(long timeStampMillis) {
        return formatDateByPattern(timeStampMillis, DATE_TIME_PATTERN);
    }

    /**
     * month is zero-based, as Calendar.set expects. The millisecond field is not set, so it keeps
     * the value it had at the moment of the call.
     */
    public static long getMillisFromFields(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    /**
     * Uses the same fields as getMillisFromFields, divides down to whole seconds, then passes the
     * value through a decimal string into an Integer.
     */
    public static long getUnixSeconds(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, second);
        long mills = c.getTimeInMillis();
        return Integer.valueOf(String.valueOf(mills / 1000));
    }

    /**
     * 获取当前查询的日期的开始的时间戳
     */
    public static long getStartOfDayMillis(int year, int month, int day) {
        // Stays 0 if parsing fails, so callers get 0 instead of an exception.
        long millis = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
        StringBuilder builder = new StringBuilder();
        builder.append(year);
        builder.append("-");
        // Zero-pads month and day so the text matches yyyy-MM-dd; for example, (y, 3, 7) builds
        // "y-03-07 00:00:00". month is one-based here because the text is parsed with the MM
        // pattern.
        if (month < 10) {
            builder.append(0);
        }
        builder.append(month);
        builder.append("-");
        if (day < 10) {
            builder.append(0);
        }
        builder.append(day);
        builder.append(" ").append("00:00:00");
        try {
            millis = dateFormat.parse(builder.toString()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Shared by getYear, getMonth, getHour and getMinute. Reads one Calendar field of the
     * timestamp in the default time zone.
     */
    private static int getCalendarField(long timeStampMillis, int field) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStampMillis);
        return cal.get(field);
    }

    private static String formatDateByPattern(long timeStampMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeStampMillis));
    }

    @NonNull
    private static String getStringById(Context context, int id) {
        return context.getResources().getString(id);
    }
}
