package com.jalvaza.hpatient.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期转换
 */
public final class ConvertDateUtil {

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * yyyy-MM-dd（后面可带时间）→ "yyyy-MM-dd 周X"；无法解析时原样返回
     */
    public static String dateToWeek(String date) {
        try {
            String day = date.length() > 10 ? date.substring(0, 10) : date;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day));
            return day + " " + WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return date;
        }
    }
}
