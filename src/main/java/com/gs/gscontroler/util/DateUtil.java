/*
 * Formats and parses timestamps with SimpleDateFormat in the default locale and time zone. It also
 * truncates a time to the start of its day and turns millisecond gaps into fractional minutes or
 * seconds. A new formatter is built on each call.
 */
package com.gs.gscontroler.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    private static final long ONE_HOUR = 1 * 60 * 60 * 1000L;
    private static final long ONE_MINUTE = 1 * 60 * 1000L;
    private static final long ONE_SECOND = 1 * 1000L;

    public static String currentStringTime() {
        // Time fields are separated by hyphens rather than colons.
        return date2String(System.currentTimeMillis(), "yyyy-MM-dd HH-mm-ss");
    }

    public static Date string2Date(String dateStr, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            return simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unparseable input returns the current time instead of null or an exception.
        return new Date();
    }

    public static String date2String(long date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }

    public static String date2String(long date) {
        return date2String(date, "yyyy-MM-dd HH:mm");
    }

    public static String date2StringHHmmSS(long date) {
        return date2String(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static long getYearMonthDay(long date) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(date);
        // Zeroing hour, minute, second and millisecond yields local midnight of the same calendar
        // day.
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    public static double getDiffByMin(long startDate, long endDate) {
        // Fractional result, e.g. a 90000 ms gap gives 1.5; negative when endDate precedes
        // startDate.
        return (endDate - startDate) / (double) ONE_MINUTE;
    }

    public static double getDiffBySec(long startDate, long endDate) {
        return (endDate - startDate) / (double) ONE_SECOND;
    }
}
