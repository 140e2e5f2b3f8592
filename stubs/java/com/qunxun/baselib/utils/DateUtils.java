// Stands in for the base library com.qunxun.baselib (not served by any registry): utils.DateUtils.
package com.qunxun.baselib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app writes them: "yyyy-MM-dd" for a day, "HH:mm" for a time, and the two joined by
 * one space for a moment.
 */
public class DateUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";
    private static final String DAY_TIME = DAY + " " + TIME;

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String getCurDate() {
        return format(new Date(), DAY);
    }

    /**
     * month is 1-based.
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Time since start ("yyyy-MM-dd HH:mm") as HH:mm:ss.
     */
    public static String getConfPassed(String start) {
        long seconds = (System.currentTimeMillis() - parse(start, DAY_TIME).getTime()) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * The distance between two moments ("yyyy-MM-dd HH:mm") in days, hours and minutes.
     */
    public static String dateDiff(String start, String end) {
        long minutes = Math.abs(parse(end, DAY_TIME).getTime() - parse(start, DAY_TIME).getTime()) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes % 60 > 0 || sb.length() == 0) {
            sb.append(minutes % 60).append("分钟");
        }
        return sb.toString();
    }

    /**
     * The time of a moment ("yyyy-MM-dd HH:mm") on the 12-hour clock, e.g. 02:30.
     */
    public static String change24Hto12(String dateTime) {
        return format(parse(dateTime, DAY_TIME), "hh:mm");
    }

    public static String getAmOrPm(String dateTime) {
        return format(parse(dateTime, DAY_TIME), "a");
    }

    public static Date getDate(String dateTime) {
        return parse(dateTime, DAY_TIME);
    }

    public static String getDate(Date date) {
        return format(date, DAY);
    }

    public static String getWeek(Date date) {
        return format(date, "EEEE");
    }

    public static String getTime(Date date) {
        return format(date, TIME);
    }

    public static Date getDateAfterPeriod(Date date, int minutes) {
        return new Date(date.getTime() + minutes * 60000L);
    }

    /**
     * True when the date lies before the current minute, i.e. now is more than it.
     */
    public static boolean isMoreThan(Date date) {
        long now = System.currentTimeMillis();
        return date.getTime() < now - now % 60000;
    }
}
