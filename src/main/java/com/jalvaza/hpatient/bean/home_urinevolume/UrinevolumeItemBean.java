/*
 * Represents one record as a chart entry. record_name picks which stored amount is the plotted
 * value: "入量" selects record_input, "白天尿量" selects record_output, and any other name falls back to
 * record_night. getValue, getColor, isInput and isOutput all branch on that same name. The
 * timestamp string feeds the axis label, the date label and a day-level key, each by fixed
 * character positions, so it must follow a "yyyy-MM-dd HH:mm:ss" layout. Amounts stay as strings
 * and are parsed only when read.
 */
package com.jalvaza.hpatient.bean.home_urinevolume;

import android.text.TextUtils;

import com.jalvaza.hpatient.R;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.chart.entry.Entry;

/**
 * 尿量测量
 */
public class UrinevolumeItemBean implements Entry {

    private String record_datetime;
    private String record_dose;
    private String record_type;
    private String record_input;
    private String record_output;
    private String record_night;
    private String record_name;

    /**
     * Numeric fields start at "0", so an unset entry plots as 0. The empty timestamp makes
     * getLogtime return its error text.
     */
    public UrinevolumeItemBean() {
        this.record_datetime = "";
        this.record_dose = "";
        this.record_type = "0";
        this.record_input = "0";
        this.record_output = "0";
        this.record_night = "0";
        this.record_name = "";
    }

    public String getRecord_datetime() {
        return record_datetime;
    }

    public void setRecord_datetime(String record_datetime) {
        this.record_datetime = record_datetime;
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

    /**
     * An empty or unknown name lands in the last branch, so such an entry reports the night value.
     */
    public String getRecord_value() {
        if ("入量".equals(record_name)) {
            return record_input;
        } else if ("白天尿量".equals(record_name)) {
            return record_output;
        } else {
            return record_night;
        }
    }

    public String getRecord_input() {
        return record_input;
    }

    public void setRecord_input(String record_input) {
        this.record_input = record_input;
    }

    public String getRecord_output() {
        return record_output;
    }

    public void setRecord_output(String record_output) {
        this.record_output = record_output;
    }

    public String getRecord_night() {
        return record_night;
    }

    public void setRecord_night(String record_night) {
        this.record_night = record_night;
    }

    public String getRecord_name() {
        return record_name;
    }

    public void setRecord_name(String record_name) {
        this.record_name = record_name;
    }

    @Override
    public String getAxisX() {
        return getLogtime(true);
    }

    /***
     * 获取时间
     *
     * @param isX 是否是显示在坐标轴上的文字
     *
     * @return 时间格式
     */
    public String getLogtime(boolean isX) {
        // At least 16 characters are needed to cut out the minutes. Shorter or empty input gets
        // the fixed error label instead of throwing.
        if (TextUtils.isEmpty(record_datetime) || record_datetime.length() < 16) {
            return "时间错误";
        }
        // For "yyyy-MM-dd HH:mm:ss", the axis form takes characters 11–16, giving "HH:mm". The
        // full form takes 0–16, giving "yyyy-MM-dd HH:mm". Seconds are dropped in both.
        return record_datetime.substring(isX ? 11 : 0, 16);
    }

    @Override
    public float getValue() {
        String value = getRecord_value();
        float v = 0f;
        try {
            // Any parse failure, including a null or empty string, leaves v at 0. A bad record
            // therefore plots on the zero line rather than failing the chart.
            v = Float.parseFloat(value);
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * 根据类型获取显示的颜色, 用于区分异常范围
     */
    public int getColor() {
        int color = R.color.color_bg_theme;
        float v = 0f;
        try {
            if (("入量".equals(record_name))) {
                v = Float.parseFloat(record_input);
            } else if ("白天尿量".equals(record_name)) {
                v = Float.parseFloat(record_output);
            } else {
                v = Float.parseFloat(record_night);
            }
            // 超出范围的值用警示色显示
            if (v <= 35.0f || v >= 39.0f) {
                color = R.color.color_bg_peach;
            } else {
                color = R.color.color_bg_theme;
            }
        } catch (Exception e) {
            e.printStackTrace();
            color = R.color.color_bg_theme;
        }
        return color;
    }

    @Override
    public float getAxisYMax() {
        return 0;
    }

    @Override
    public float getAxisYMin() {
        return 0;
    }

    @Override
    public String toString() {
        return "UrinevolumeItemBean{" +
                "record_datetime='" + record_datetime + '\'' +
                ", record_dose='" + record_dose + '\'' +
                ", record_type='" + record_type + '\'' +
                ", record_input='" + record_input + '\'' +
                ", record_output='" + record_output + '\'' +
                ", record_night='" + record_night + '\'' +
                ", record_name='" + record_name + '\'' +
                '}';
    }

    @Override
    public String getDate() {
        try {
            // Characters 5–10 of "yyyy-MM-dd ..." give "MM-dd". A string shorter than 10 throws
            // here, and the raw timestamp is returned unchanged.
            return record_datetime.substring(5, 10);
        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
            return record_datetime;
        }
    }

    @Override
    public String getUnit() {
        return "";
    }

    @Override
    public String getName() {
        return record_name;
    }

    @Override
    public float[] getValues() {
        return null;
    }

    public boolean isInput() {
        return "入量".equals(record_name);
    }

    public boolean isOutput() {
        return "白天尿量".equals(record_name);
    }

    public String getKey() {
        // An empty timestamp, or one exactly 18 characters long, maps to the all-zero placeholder
        // key.
        if (TextUtils.isEmpty(record_datetime) || record_datetime.length() == 18) {
            return "0000-00-00 00:00:00";
        }
        // Keeps "yyyy-MM-dd " (11 characters including the space) and zeroes the time, so all
        // records of one day share a key.
        return record_datetime.substring(0, 11) + "00:00:00";
    }

    public boolean isLessTime(String time) {
        // Compares text, not parsed times. It orders chronologically only when both strings share
        // the same zero-padded layout.
        return record_datetime.compareToIgnoreCase(time) < 0;
    }
}
