/*
 * Converts between date strings and millisecond timestamps in the China locale and the device time
 * zone, and turns timestamps into relative labels for chat and list views. Both relative
 * formatters go through daysAgo, which compares calendar dates, and isThisYear, which compares
 * year strings. A string that cannot be parsed yields 0, the epoch, which then flows on as an
 * ordinary timestamp. Each call builds its own SimpleDateFormat.
 */
package lib.quasar.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，日期时间串的格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

    private static final String PATTERN_SECOND = "yyyy-MM-dd HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 日期时间串（yyyy-MM-dd HH:mm:ss）转毫秒时间戳，解析失败为0
     */
    public static long date2TimeStamp(String date) {
        return date2TimeStamp(date, PATTERN_SECOND);
    }

    /**
     * 按 pattern 解析日期串为毫秒时间戳，解析失败为0
     */
    public static long date2TimeStamp(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            // parse throws ParseException when the start of the string does not match the pattern;
            // that case is logged and turned into 0.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            LogUtil.e("DateUtil", e.getMessage(), e);
            return 0;
        }
    }

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String timeStamp2Date(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 毫秒时间戳转日期时间串（yyyy-MM-dd HH:mm:ss）
     */
    public static String formatDate(long time) {
        return timeStamp2Date(time, PATTERN_SECOND);
    }

    /**
     * 日期（yyyy-MM-dd）是星期几：周一...周日
     */
    public static String dateToWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        // An unparseable date gives 0 here, so the weekday of the epoch in the local zone is
        // returned.
        calendar.setTimeInMillis(date2TimeStamp(date, "yyyy-MM-dd"));
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 聊天气泡上的时间：今天 HH:mm，昨天 "昨天 HH:mm"，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
     */
    public static String getChatTime(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        long time = date2TimeStamp(date);
        // e.g. yesterday at 21:05 gives daysAgo 1 and "昨天 21:05"; three days ago in this year
        // gives "MM-dd HH:mm"; a future date gives a negative count and also takes the default
        // branch.
        switch (daysAgo(time)) {
            case 0:
                return timeStamp2Date(time, "HH:mm");
            case 1:
                return "昨天 " + timeStamp2Date(time, "HH:mm");
            default:
                return timeStamp2Date(time, isThisYear(time) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
        }
    }

    /**
     * 消息列表上的时间，见 foamatTimestampDisplay
     */
    public static String getListTime(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        return foamatTimestampDisplay(date2TimeStamp(date));
    }

    /**
     * 列表上的简短时间：今天 HH:mm，昨天 "昨天"，今年 MM-dd，更早 yyyy-MM-dd
     */
    public static String foamatTimestampDisplay(long time) {
        switch (daysAgo(time)) {
            case 0:
                return timeStamp2Date(time, "HH:mm");
            case 1:
                return "昨天";
            default:
                return timeStamp2Date(time, isThisYear(time) ? "MM-dd" : "yyyy-MM-dd");
        }
    }

    /**
     * 一周前的此刻（yyyy-MM-dd HH:mm:ss）
     */
    public static String getWeekAgainDate() {
        return getAgainDate(Calendar.DAY_OF_MONTH, -7);
    }

    /**
     * 两周前的此刻
     */
    public static String getTwoWeeksAgainDate() {
        return getAgainDate(Calendar.DAY_OF_MONTH, -14);
    }

    /**
     * 一个月前的此刻
     */
    public static String getOneMonthAgainDate() {
        return getAgainDate(Calendar.MONTH, -1);
    }

    /**
     * 三个月前的此刻
     */
    public static String getThreeMonthAgainDate() {
        return getAgainDate(Calendar.MONTH, -3);
    }

    /**
     * 半年前的此刻
     */
    public static String gethalfYearAgainDate() {
        return getAgainDate(Calendar.MONTH, -6);
    }

    private static String getAgainDate(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add adjusts the day when it no longer exists, so one month before 31 March
        // lands on the last day of February.
        calendar.add(field, amount);
        return formatDate(calendar.getTimeInMillis());
    }

    /**
     * 距今天的天数（按日历日计，今天为0，昨天为1）
     */
    private static int daysAgo(long time) {
        // Both instants are cut to local midnight by formatting and re-parsing as yyyy-MM-dd, so
        // only calendar dates are compared, not times of day.
        long today = date2TimeStamp(timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
        long day = date2TimeStamp(timeStamp2Date(time, "yyyy-MM-dd"), "yyyy-MM-dd");
        // Rounding absorbs a 23- or 25-hour day at a daylight-saving change; e.g. 1 March against
        // today 2 March gives 86400000 / 86400000.0 = 1.
        return (int) Math.round((today - day) / (24 * 60 * 60 * 1000.0));
    }

    private static boolean isThisYear(long time) {
        // Compares the four-digit local year of the instant with that of now.
        return timeStamp2Date(time, "yyyy").equals(timeStamp2Date(System.currentTimeMillis(), "yyyy"));
    }
}
