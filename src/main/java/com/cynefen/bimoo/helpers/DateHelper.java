/*
 * Formats, builds and compares java.util.Date values in the device's default time zone, which is
 * read once when the class loads. Formatters are created on each call. The day-boundary,
 * month-span and age checks are built on now() and startOfToday().
 */
package com.cynefen.bimoo.helpers;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {

    /**
     * Captured at class load, so a time zone change while the app runs is not picked up here.
     */
    private static final TimeZone defaultTimeZone = TimeZone.getDefault();

    public static String formatDate(Date date) {
        // A new formatter on each call, because SimpleDateFormat keeps per-instance state; the
        // output is a zero-padded year, month and day joined by dashes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(defaultTimeZone);
        return simpleDateFormat.format(date);
    }

    public static String formatMonthDay(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd");
        simpleDateFormat.setTimeZone(defaultTimeZone);
        return simpleDateFormat.format(date);
    }

    public static String formatMediumDate(Date date) {
        // Medium style follows the default locale, so wording and field order vary by device.
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
        df.setTimeZone(defaultTimeZone);
        return df.format(date);
    }

    public static String formatTime(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("h:mm a");
        df.setTimeZone(defaultTimeZone);
        return df.format(date);
    }

    public static Date now() {
        Calendar start = Calendar.getInstance();
        start.setTimeZone(defaultTimeZone);
        return start.getTime();
    }

    public static Date minusSeconds(Date date, long seconds) {
        // Changes the passed Date in place and returns that same object, so every holder of it
        // sees the shift.
        date.setTime(date.getTime() - seconds * 1000);
        return date;
    }

    public static Date plusSeconds(Date date, long seconds) {
        date.setTime(date.getTime() + seconds * 1000);
        return date;
    }

    public static Calendar startOfDayCalendar(Date date) {
        Calendar start = Calendar.getInstance();
        start.setTimeZone(defaultTimeZone);
        start.setTime(date);
        // Hour, minute, second and millisecond are zeroed, leaving midnight of that day in the
        // default zone.
        start.set(Calendar.HOUR, 0);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    public static Calendar startOfTodayCalendar() {
        Calendar start = Calendar.getInstance();
        start.setTimeZone(defaultTimeZone);
        start.set(Calendar.HOUR, 0);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    public static Date startOfToday() {
        Calendar start = startOfTodayCalendar();
        return start.getTime();
    }

    public static Date startOfTomorrow() {
        // Adds a fixed 86400 seconds to today's midnight; startOfToday returns a fresh Date, so no
        // shared object is changed.
        return plusSeconds(startOfToday(), 60 * 60 * 24);
    }

    public static Date addDays(int days, Date date) {
        // 60L forces long arithmetic, so large day counts don't overflow int; for example, 3 days
        // is 259200 seconds.
        return plusSeconds(date, 60L * 60 * 24 * days);
    }

    public static Date addYears(Date date, int years) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(defaultTimeZone);
        c.setTime(date);
        c.add(Calendar.YEAR, years);
        return c.getTime();
    }

    public static boolean isToday(Date date) {
        return date != null && DateUtils.isToday(date.getTime());
    }

    public static Date dateFromSeconds(long s) {
        Date d = null;
        // Zero or negative seconds yield null rather than the epoch.
        if (s > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeZone(defaultTimeZone);
            c.setTimeInMillis(s * 1000);
            d = c.getTime();
        }

        return d;
    }

    public static boolean isWithinMonth(Date start, Date end) {
        boolean result = true;

        // Valid only when start is not before today's midnight, end is strictly later and the span
        // is within the limit; for example, a 31-day span is 2678400000 ms and fails.
        if (start != null && end != null) {
            result =
                !start.before(startOfToday())
                    && end.getTime() > start.getTime()
                    && (end.getTime() - start.getTime() <= 2629740000L);// 1 month is 2629740000 milliseconds
        }
        else {
            // Both null counts as valid; exactly one null does not.
            result = start == null && end == null;
        }

        return result;
    }

    public static boolean isOlderThanFiveMinutes(Date date) {
        return isOlderThan(date, 300000);
    }

    public static boolean isOlderThan(Date date, long milliseconds) {
        Date now = DateHelper.now();
        // A null date counts as older than any limit.
        return date == null || now.getTime() - date.getTime() > milliseconds;
    }

    public static Date farFuture() {
        // The largest representable instant, later than any other Date.
        return new Date(Long.MAX_VALUE);
    }
}
