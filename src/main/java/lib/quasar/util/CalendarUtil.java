/*
 * Reads fields of the current local date and time, as numbers or as zero-padded strings for
 * building date text.
 */
package lib.quasar.util;

import java.util.Calendar;

/**
 * 当前日期时间工具（本机时区）
 */
public class CalendarUtil {

    /**
     * 当前时间的日历
     */
    public static Calendar getCalendar() {
        // Each getter calls this afresh, so values from separate calls can come from different
        // instants across a minute or midnight boundary.
        return Calendar.getInstance();
    }

    /**
     * 年，如 2024
     */
    public static int getYear() {
        return getCalendar().get(Calendar.YEAR);
    }

    /**
     * 月，1-12
     */
    public static int getMonth() {
        // Calendar.MONTH counts January as 0, so one is added to give 1-12.
        return getCalendar().get(Calendar.MONTH) + 1;
    }

    /**
     * 日，1-31
     */
    public static int getDay() {
        return getCalendar().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 时，0-23
     */
    public static int getHour() {
        return getCalendar().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 分，0-59
     */
    public static int getMinute() {
        return getCalendar().get(Calendar.MINUTE);
    }

    /**
     * 年，如 "2024"
     */
    public static String getYears() {
        return String.valueOf(getYear());
    }

    /**
     * 月，两位，如 "03"
     */
    public static String getMonths() {
        return pad(getMonth());
    }

    /**
     * 日，两位，如 "09"
     */
    public static String getDays() {
        return pad(getDay());
    }

    /**
     * Prefixes a zero below 10, e.g. 3 becomes "03" while 12 stays "12".
     */
    private static String pad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
