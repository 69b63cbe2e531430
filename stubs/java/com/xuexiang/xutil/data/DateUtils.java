// Stand-in for XUtil's DateUtils (com.xuexiang.xutil.data): named date formats, formatting and parsing, written from the app's callers.
package com.xuexiang.xutil.data;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static final ThreadLocal<SimpleDateFormat> yyyyMMdd = format("yyyy-MM-dd");
    public static final ThreadLocal<SimpleDateFormat> HHmm = format("HH:mm");
    public static final ThreadLocal<SimpleDateFormat> yyyyMMddHHmm = format("yyyy-MM-dd HH:mm");

    private DateUtils() {
    }

    private static ThreadLocal<SimpleDateFormat> format(String pattern) {
        return ThreadLocal.withInitial(() -> new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    public static Date string2Date(String time, DateFormat format) {
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Millis of the parsed time, or -1 if it does not parse. */
    public static long string2Millis(String time, DateFormat format) {
        Date d = string2Date(time, format);
        return d == null ? -1 : d.getTime();
    }
}
