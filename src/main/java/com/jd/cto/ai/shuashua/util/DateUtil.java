package com.jd.cto.ai.shuashua.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the lists, and distances between two "yyyy-MM-dd HH:mm:ss" texts. The callers
 * catch ParseException around these, so they declare it.
 */
public class DateUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * A new SimpleDateFormat per call, because SimpleDateFormat is not thread-safe and must not be
     * shared.
     */
    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** e.g. 2018-06-01 10:20 */
    public static String fDate(Date date) throws ParseException {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /** e.g. 06-01 */
    public static String fDatemd(Date date) throws ParseException {
        return format(date, "MM-dd");
    }

    /** e.g. 10:20 */
    public static String fDatehm(Date date) throws ParseException {
        return format(date, "HH:mm");
    }

    /** e.g. 2018-06-01 10:20:30, the form getDistance* read. */
    public static String formatDate(Date date) throws ParseException {
        return format(date, FULL);
    }

    /** e.g. 2018-06-01 */
    public static String formatDateq(Date date) throws ParseException {
        return format(date, "yyyy-MM-dd");
    }

    /** e.g. 2018-06-01 10:20 */
    public static String formatDateAndTime(Date date) throws ParseException {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /** Milliseconds from the first time to the second. */
    private static long distance(String from, String to) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat(FULL, Locale.CHINA);
        // Negative when to is before from; text not in FULL form throws ParseException.
        return df.parse(to).getTime() - df.parse(from).getTime();
    }

    /** Whole days from the first time to the second. */
    public static long getDistanceDays(String from, String to) throws ParseException {
        // Division truncates toward zero: 47 hours gives 1 day, and -47 hours gives -1.
        return distance(from, to) / DAY;
    }

    /** Whole hours from the first time to the second. */
    public static long getDistanceHours(String from, String to) throws ParseException {
        return distance(from, to) / HOUR;
    }

    /** Whole minutes from the first time to the second. */
    public static long getDistanceMinutes(String from, String to) throws ParseException {
        // Seconds are dropped: 119 seconds gives 1 minute.
        return distance(from, to) / MINUTE;
    }

    /** Time left until expire, e.g. "2天3小时"; "0天0小时" once it has passed. */
    public static String getDistanceDayAndHours(Date expire, Date now) {
        // Clamped at 0, so a past expiry reads 0天0小时. Example: 51 hours left gives 2天3小时; minutes
        // are dropped.
        long left = Math.max(0, expire.getTime() - now.getTime());
        return left / DAY + "天" + left % DAY / HOUR + "小时";
    }
}
