package com.ixtetor.boson.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DateUtil {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Whole days from {@code from} to {@code to}, rounded down (negative when to is earlier). */
    public static long differentDaysByMillisecond(Date from, Date to) {
        long diff = to.getTime() - from.getTime();
        return diff >= 0 ? diff / DAY : (diff - DAY + 1) / DAY;
    }

    /** Seconds left until midnight today. */
    public static long getRemainSecondsOneDay() {
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return (midnight.getTimeInMillis() - System.currentTimeMillis()) / 1000;
    }

    /**
     * The time in the pattern as milliseconds, in decimal text; "0" when it is empty or does not
     * match the pattern.
     */
    public static String getTimestamp(String time, String pattern) {
        if (time == null) {
            return "0";
        }
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }

    /** Formats milliseconds with the pattern. */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
