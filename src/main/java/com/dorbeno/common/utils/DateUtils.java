package com.dorbeno.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text in the given patterns (SimpleDateFormat), in the device's time zone.
 */
public class DateUtils {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Now in the pattern, e.g. getNowDay("yyyy-MM-dd") gives "2024-05-08".
     */
    public static String getNowDay(String pattern) {
        return format(pattern, new Date());
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses text in the pattern; null when the text does not match it.
     */
    public static Date formartTime(String pattern, String time) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Today's day of the week, e.g. "星期三".
     */
    public static String getDayofWeek() {
        return getDayofWeek(new Date());
    }

    /**
     * Day of the week of a date that starts with "yyyy-MM-dd"; "" when it does not.
     */
    public static String getDayofWeek(String day) {
        Date date = formartTime("yyyy-MM-dd", day);
        return date == null ? "" : getDayofWeek(date);
    }

    private static String getDayofWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * True when time lies after the limit.
     */
    public static boolean isBeyondTime(Date time, Date limit) {
        return time.after(limit);
    }
}
