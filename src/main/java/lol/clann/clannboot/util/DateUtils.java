/*
 * Time helpers. They include millisecond unit constants, shared date and time formatters in the
 * default zone and in UTC, and a breakdown of a duration into calendar-like parts. There are also
 * Joda-Time helpers that move a date to the start or end of its day or of the next or previous
 * day.
 */
package lol.clann.clannboot.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class DateUtils {

    public static final long msOfSecond = 1000L;
    public static final long msOfMinute = 60000L;
    public static final long msOfHour = 3600000L;
    public static final long msOfDay = 86400000L;
    public static final long msOfWeek = 604800000L;


    /**
     * A month counts as 30 days and a year as 365 days; getOnlineTimeString uses these fixed
     * lengths.
     */
    public static final long msOfMonth = 2592000000L;
    public static final long msOfYear = 31536000000L;

    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * Captures the JVM default zone once, when the class loads.
     */
    public static final TimeZone Local = TimeZone.getDefault();


    /**
     * These three formatters use the default time zone; the UTC ones below get their zone in the
     * static block.
     */
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public static final DateFormat dateTimeFormatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final DateFormat dateFormatUTC;
    public static final DateFormat timeFormatUTC;


    static {
        dateTimeFormatUTC.setTimeZone(UTC);

        dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatUTC.setTimeZone(UTC);

        timeFormatUTC = new SimpleDateFormat("HH:mm:ss");
        timeFormatUTC.setTimeZone(UTC);
    }



    /**
     * Splits a duration in milliseconds into {years, months, days, hours, minutes, seconds},
     * dropping leftover milliseconds. Example: 90061000 gives {0, 0, 1, 1, 1, 1}. Twelve 30-day
     * months make 360 days, so the month part can reach 12 before a 365-day year rolls over.
     */
    public static Long[] getOnlineTimeString(long time) {

        long ss = time % msOfMinute;
        // Each step subtracts its remainder so the next modulus sees only whole larger units.
        time -= ss;
        ss = ss / msOfSecond;

        long mm = time % msOfHour;
        time -= mm;
        mm = mm / msOfMinute;

        long HH = time % msOfDay;
        time -= HH;
        HH = HH / msOfHour;

        long dd = time % msOfMonth;
        time -= dd;
        dd = dd / msOfDay;

        long MM = time % msOfYear;
        time -= MM;
        MM = MM / msOfMonth;

        long yyyy = time / msOfYear;

        return new Long[]{yyyy, MM, dd, HH, mm, ss};
    }

    public static Date withTime(Date date, int hourOfDay, int minuteOfHour, int secondOfMinute, int millisOfSecond) {
        // Joda uses the date's instant in the default time zone, and the result is a new Date.
        return new DateTime(date).withTime(hourOfDay, minuteOfHour, secondOfMinute, millisOfSecond).toDate();
    }

    public static DateTime toDayStart(DateTime date) {
        return new DateTime(date).withTime(0, 0, 0, 0);
    }

    public static DateTime toDayEnd(DateTime date) {
        // The last millisecond of the day, 23:59:59.999, in the DateTime's own zone.
        return new DateTime(date).withTime(23, 59, 59, 999);
    }

    public static DateTime toNextDay(DateTime date) {
        // Joda adds a calendar day, keeping the local time of day rather than adding exactly 24
        // hours.
        return new DateTime(date).plusDays(1);
    }

    public static DateTime toNextDayStart(DateTime date) {
        return toDayStart(toNextDay(date));
    }

    public static DateTime toNextDayEnd(DateTime date) {
        return toDayEnd(toNextDay(date));
    }

    public static DateTime toPreDay(DateTime date) {
        return new DateTime(date).minusDays(1);
    }

    public static DateTime toPreDayStart(DateTime date) {
        return toDayStart(toPreDay(date));
    }

    public static DateTime toPreDayEnd(DateTime date) {
        return toDayEnd(toPreDay(date));
    }

}
