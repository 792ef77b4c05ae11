/*
 * Holds one heart-rate record as strings and adapts it to the chart library's Entry interface, so
 * a chart reads the plotted number from getValue and the x-axis label from getAxisX. Every time
 * label, and the per-day grouping key, is cut from record_datetime at fixed character positions.
 * The value string is parsed again on each call, into a float to plot, a color resource and a
 * state text, and isWarning is built on that state text.
 */
package com.jalvaza.hpatient.bean.home_heartrate;

import android.text.TextUtils;

import com.jalvaza.hpatient.R;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.chart.entry.Entry;

public class HeartrateItemBean implements Entry {
    /**
     * Empty defaults mean the getters and length checks below see a non-null string until a setter
     * stores something else.
     */
    private String record_datetime = "";
    private String record_value = "";
    private String record_dose = "";
    private String record_type = "0";

    public String getRecord_datetime() {
        return record_datetime;
    }

    public void setRecord_datetime(String record_datetime) {
        this.record_datetime = record_datetime;
    }

    public String getRecord_value() {
        return record_value;
    }

    public void setRecord_value(String record_value) {
        this.record_value = record_value;
    }

    public String getRecord_dose() {
        return record_dose;
    }

    public void setRecord_dose(String record_dose) {
        this.record_dose = record_dose;
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    @Override
    public float[] getValues() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getUnit() {
        return "";
    }

    @Override
    public String getAxisX() {
        return getDayAndTime();
    }

    @Override
    public float getAxisYMax() {
        return 0;
    }

    @Override
    public float getAxisYMin() {
        return 0;
    }

    public String getLogtime(boolean isToday) {
        // Rejects empty, exactly 18-character, or shorter-than-16 strings, which give the fallback
        // text.
        if (!TextUtils.isEmpty(record_datetime) && record_datetime.length() != 18 && record_datetime.length() >= 16) {
            // For the layout yyyy-MM-dd HH:mm:ss, characters 11 to 16 give HH:mm when isToday is
            // set, and 0 to 16 give yyyy-MM-dd HH:mm otherwise.
            return record_datetime.substring(isToday ? 11 : 0, 16);
        }
        return "时间错误";
    }


    public String getDayAndTime() {
        if (!TextUtils.isEmpty(record_datetime) && record_datetime.length() != 18 && record_datetime.length() >= 16) {
            // Same length guard as getLogtime; 5 to 10 gives MM-dd and 11 to 16 gives HH:mm,
            // joined as MM-dd|HH:mm, which is the x-axis label.
            return record_datetime.substring(5, 10) + "|" + record_datetime.substring(11, 16);
        }
        return "时间错误";
    }

    @Override
    public float getValue() {
        try {
            // A null or unparseable value is logged and plotted as 0.
            return Float.parseFloat(record_value);
        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
            return 0;
        }
    }

    public int getColor() {
        // Only values from 60 to 100 inclusive get the theme color: "100" is theme, "100.5" or an
        // unparseable string is peach.
        float upper = 100;
        float lower = 60;
        int colorValue = R.color.color_bg_peach;
        try {
            float value = Float.parseFloat(record_value);
            if (value >= lower && value <= upper) {
                colorValue = R.color.color_bg_theme;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return R.color.color_bg_peach;
        }
        return colorValue;
    }

    public String getState() {
        float upper = 100;
        float lower = 60;
        float value;
        try {
            value = Float.parseFloat(record_value);
            // Worked cases: "59" gives the slow text, "60" and "100" give the normal text, "101"
            // falls to the else branch's fast text, and a parse failure gives the abnormal-value
            // text.
            if (value <= (lower - 0.1f)) {
                return "心率过缓";
            } else if (value >= lower && value <= upper) {
                return "正常";
            } else {
                return "心率过速";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "异常数值";
        }
    }

    @Override
    public String getDate() {
        try {
            // Takes the five characters ending three before the end: with yyyy-MM-dd HH:mm:ss (19
            // characters) start is 11 and end is 16, giving HH:mm. A string under 8 characters or
            // a null one throws, and the fallback text is returned.
            int length = record_datetime.length();
            int start = length - 8;
            int end = length - 3;
            return record_datetime.substring(start, end);
        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
            return "未知时间";
        }
    }

    public String getKey() {
        // Keeps yyyy-MM-dd plus the following space (11 characters) and appends midnight, so all
        // records of one day share one key. Empty or 18-character strings get the fixed fallback
        // key.
        if (!TextUtils.isEmpty(record_datetime) && record_datetime.length() != 18) {
            return record_datetime.substring(0, 11) + "00:00:00";
        }
        return "0000-00-00 00:00:00";
    }

    public boolean isWarning() {
        // Any state other than the normal text counts, including the parse-failure text.
        return !getState().startsWith("正常");
    }

    public boolean isLessTime(String end) {
        // This is a lexical, case-insensitive comparison. It matches time order only when both
        // strings use the same zero-padded layout.
        return record_datetime.compareToIgnoreCase(end) < 0;
    }

}
