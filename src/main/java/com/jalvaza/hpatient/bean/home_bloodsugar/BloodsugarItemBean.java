/*
 * Holds one blood sugar reading and adapts it to the chart's Entry interface as a single value per
 * point. getValue, getColor and getState each parse only the text before the first File.separator
 * in record_value. getState's ranges then drive isWarning. Timestamp labels and day keys are cut
 * at fixed positions, the same way as in the blood pressure bean, and each parse failure is caught
 * and mapped to a fallback.
 */
package com.jalvaza.hpatient.bean.home_bloodsugar;

import android.text.TextUtils;

import com.jalvaza.hpatient.R;

import java.io.File;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.chart.entry.Entry;

public class BloodsugarItemBean implements Entry {

    private String record_datetime = "";
    private String record_value = "";
    private String record_dose = "";
    private String record_type = "0";
    private String bloodsugar_label = "";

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

    public String getBloodsugar_label() {
        return bloodsugar_label;
    }

    public void setBloodsugar_label(String bloodsugar_label) {
        this.bloodsugar_label = bloodsugar_label;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getAxisX() {
        return getDayAndTime();
    }

    public String getLogtime(boolean isLog) {
        if (TextUtils.isEmpty(record_datetime) || record_datetime.length() == 18 || record_datetime.length() < 16) {
            return "时间错误";
        }
        return record_datetime.substring(isLog ? 11 : 0, 16);
    }

    public String getDayAndTime() {
        if (TextUtils.isEmpty(record_datetime) || record_datetime.length() == 18 || record_datetime.length() < 16) {
            return "时间错误";
        }
        return record_datetime.substring(5, 10) + "|" + record_datetime.substring(11, 16);
    }

    public float[] getValues() {
        return null;
    }

    public float getValue() {
        try {
            // File.separator is "/" on Android, so "6.5/7.2" plots as 6.5; an empty value splits
            // into one empty part, fails to parse and returns 0, and a null value also returns 0
            // through the caught exception.
            String[] tmp = record_value.split(File.separator);
            return Float.parseFloat(tmp[0]);
        } catch (Exception ex) {
            LogUtil.e("", ex.getMessage(), ex);
        }
        return 0f;
    }

    public String getUnit() {
        return "";
    }


    public int getColor() {
        int ret = R.color.color_bg_peach;
        try {
            // Like getValue, only the part before the first separator is parsed.
            float t = Float.parseFloat(record_value.split(File.separator)[0]);
            // Only 2.8 to 10.9 gets the theme colour; unlike in the blood pressure bean, a value
            // that fails to parse falls back to peach.
            if (t >= 2.8f && t <= 10.9) {
                ret = R.color.color_bg_theme;
            } else {
                ret = R.color.color_bg_peach;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = R.color.color_bg_peach;
        }
        return ret;
    }

    public String getState() {
        try {
            float t = Float.parseFloat(record_value.split(File.separator)[0]);
            // The ranges leave gaps: a value such as 2.75 or 10.95 fails the first three tests and
            // lands in the final branch, as does anything above 24.9.
            if (t <= 2.7f) {
                return "低血糖";
            } else if (t >= 2.8f && t <= 10.9) {
                return "正常";
            } else if (t >= 11 && t <= 24.9) {
                return "高血糖";
            } else {
                return "危机血糖";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when parsing fails; this text does not start with the normal prefix, so
        // isWarning treats it as a warning.
        return "异常数值";
    }

    public String getDate() {
        try {
            int length = record_datetime.length();
            return record_datetime.substring(length - 8, length - 3);
        } catch (Exception ex) {
            LogUtil.e("", ex.getMessage(), ex);
        }
        return "未知时间";
    }

    public String getKey() {
        if (TextUtils.isEmpty(record_datetime) || record_datetime.length() == 18) {
            return "0000-00-00 00:00:00";
        }
        // Keeps the first 11 characters ("yyyy-MM-dd ") and zeroes the time, so readings from the
        // same day share one key; a length of 18 gets the all-zero key instead.
        return record_datetime.substring(0, 11) + "00:00:00";
    }

    public boolean isWarning() {
        return !getState().startsWith("正常");
    }

    public boolean isLessTime(String day) {
        return record_datetime.compareToIgnoreCase(day) < 0;
    }

    @Override
    public float getAxisYMax() {
        return 0;
    }

    @Override
    public float getAxisYMin() {
        return 0;
    }

}
