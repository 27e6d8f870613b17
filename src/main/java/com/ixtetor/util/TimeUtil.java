package com.ixtetor.util;

import com.ixtetor.App;
import com.ixtetor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and compares the server's date strings.
 */
public class TimeUtil {

    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;

    /**
     * A server time for lists: "HH:mm" today, "yesterday HH:mm", "MM-dd HH:mm" this year and
     * "yyyy-MM-dd HH:mm" before. Text that does not match the pattern is returned as is.
     */
    public static String formatDisplayTime(String time, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        int days = daysBetween(then, now);
        if (days == 0) {
            return format(date, "HH:mm");
        }
        if (days == 1) {
            return App.context.getString(R.string.yesterday) + " " + format(date, "HH:mm");
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format(date, "MM-dd HH:mm");
        }
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * A day label for the album: "today", "yesterday", or the month and day as "MM月dd" with the
     * day from index 3 on.
     */
    public static String journalTimeForPhoto(String time, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        int days = daysBetween(then, Calendar.getInstance());
        if (days == 0) {
            return App.context.getString(R.string.today);
        }
        if (days == 1) {
            return App.context.getString(R.string.yesterday);
        }
        return format(date, "MM") + App.context.getString(R.string.month) + format(date, "dd");
    }

    /** A time in milliseconds, given as decimal text, formatted with the pattern. */
    public static String getDateTimeByMillisecond(String millis, String pattern) {
        return format(new Date(Long.parseLong(millis.trim())), pattern);
    }

    /** Whole days from {@code to} until {@code from} (from minus to), rounded down. */
    public static int getTimeCompareByDay(Date from, Date to) {
        return (int) ((from.getTime() - to.getTime()) / DAY);
    }

    /** Whole hours from {@code to} until {@code from} (from minus to), rounded down. */
    public static int getTimeCompareByHour(Date from, Date to) {
        return (int) ((from.getTime() - to.getTime()) / HOUR);
    }

    /**
     * True when the second "yyyy-MM-dd HH:mm:ss" time is later than the first. A time that does
     * not parse counts as not later.
     */
    public static boolean isDate2Bigger(String date1, String date2) {
        Date first = parse(date1, "yyyy-MM-dd HH:mm:ss");
        Date second = parse(date2, "yyyy-MM-dd HH:mm:ss");
        return first != null && second != null && second.after(first);
    }

    private static Date parse(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Calendar days from {@code then} to {@code now}: 0 for the same day, 1 for the day before. */
    private static int daysBetween(Calendar then, Calendar now) {
        Calendar a = (Calendar) then.clone();
        Calendar b = (Calendar) now.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (double) DAY);
    }
}
