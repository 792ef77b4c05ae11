/*
 * Holds one blood pressure reading, with systolic and diastolic kept as text and parsed only when
 * a chart value, colour or status is asked for. getValues gives the chart two numbers per point,
 * while getValue and the y-axis bounds return 0. getState classifies the pair by range and drives
 * getBloodpressureColor and isWarning; getColor uses its own, narrower check. record_datetime is
 * cut at fixed positions for labels and day keys, and every parsing method catches its own
 * failures and returns a fallback.
 */
package com.jalvaza.hpatient.bean.home_bloodpressure;

import android.text.TextUtils;

import com.jalvaza.hpatient.R;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.chart.entry.Entry;

public class BloodpressureItemBean implements Entry {

    private String record_datetime = "";
    private String record_dose = "";
    private String record_type = "0";
    private String record_systolic = "";
    private String record_diastolic = "";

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

    @Override
    public String toString() {
        return "BloodpressureItemBean{" +
                "record_datetime='" + record_datetime + '\'' +
                ", record_dose='" + record_dose + '\'' +
                ", record_type='" + record_type + '\'' +
                ", record_systolic='" + record_systolic + '\'' +
                ", record_diastolic='" + record_diastolic + '\'' +
                '}';
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public String getRecord_systolic() {
        return record_systolic;
    }

    public void setRecord_systolic(String record_systolic) {
        this.record_systolic = record_systolic;
    }

    public String getRecord_diastolic() {
        return record_diastolic;
    }

    public void setRecord_diastolic(String record_diastolic) {
        this.record_diastolic = record_diastolic;
    }

    @Override
    public String getAxisX() {
        return getDayAndTime();
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * 返回测量时间
     */
    public String getLogtime(boolean isLog) {
        // Length 18, or any length under 16, is treated as a bad timestamp.
        if (TextUtils.isEmpty(record_datetime) || record_datetime.length() == 18 || record_datetime.length() < 16) {
            return "时间错误";
        }
        // With isLog set, the result is "HH:mm" (characters 11 to 15); without it, the result is
        // "yyyy-MM-dd HH:mm" (characters 0 to 15), for a "yyyy-MM-dd HH:mm:ss" timestamp.
        return record_datetime.substring(isLog ? 11 : 0, 16);
    }

    public String getDayAndTime() {
        if (TextUtils.isEmpty(record_datetime) || record_datetime.length() == 18 || record_datetime.length() < 16) {
            return "时间错误";
        }
        // Builds "MM-dd|HH:mm" from a "yyyy-MM-dd HH:mm:ss" timestamp; the same length check as in
        // getLogtime guards these fixed positions.
        return record_datetime.substring(5, 10) + "|" + record_datetime.substring(11, 16);
    }

    public String getUnit() {
        return "";
    }

    public float[] getValues() {
        float value1, value2;
        // Each side is parsed on its own, so an unreadable diastolic does not lose a valid
        // systolic: "130" with "abc" gives {130, 0}.
        try {
            value1 = Float.parseFloat(record_systolic);
        } catch (Exception ex) {
            value1 = 0f;
            LogUtil.e("", ex.getMessage(), ex);
        }
        try {
            value2 = Float.parseFloat(record_diastolic);
        } catch (Exception ex) {
            value2 = 0f;
            LogUtil.e("", ex.getMessage(), ex);
        }
        return new float[]{value1, value2};
    }

    public float getValue() {
        return 0f;
    }

    public int getColor() {
        int ret = R.color.color_bg_theme;
        try {
            float hi = Float.parseFloat(record_systolic);
            float low = Float.parseFloat(record_diastolic);
            // Keeps the theme colour only for systolic 80.1–120 together with diastolic 40.1–80,
            // so 130/85 turns peach; text that fails to parse falls back to the theme colour, not
            // to peach.
            if (hi <= 120 && hi >= 80.1f && low <= 80 && low >= 40.1f) {
                ret = R.color.color_bg_theme;
            } else {
                ret = R.color.color_bg_peach;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = R.color.color_bg_theme;
        }
        return ret;
    }

    public int getBloodpressureColor() {
        String status = getState();
        if ("正常".equals(status) || "正常高值".equals(status)) {
            return R.color.color_bg_theme;
        } else {
            return R.color.color_bg_peach;
        }
    }

    public String getState() {
        String str = "异常信息", ret = "";
        float hi = 0f, lo = 0f;
        // The checks have no else, so each later match overwrites the earlier ones. For 150/85,
        // the third check matches on the diastolic, the fourth matches on the systolic, and the
        // last check (systolic at least 140, diastolic at most 90) overrides both.
        try {
            hi = Float.parseFloat(record_systolic);
            lo = Float.parseFloat(record_diastolic);
            if (hi <= 80 || lo <= 40) {
                ret = "低血压";
            }

            if (hi <= 120 && hi >= 80.1f && lo <= 80 && lo >= 40.1f) {
                ret = "正常";
            }

            if (hi <= 139 && hi >= 120.1f || lo <= 89 && lo >= 80.1f) {
                ret = "正常高值";
            }

            if (hi <= 159 && hi >= 139.1f || lo <= 99 && lo >= 89.1f) {
                ret = "1级高血压(轻度)";
            }

            if (hi <= 179 && hi >= 159.1f || lo <= 109 && lo >= 99.1f) {
                ret = "2级高血压(中度)";
            }

            if (hi >= 179.1f || lo >= 109.1f) {
                ret = "3级高血压(重度)";
            }

            if (hi >= 140 && lo <= 90) {
                ret = "单纯收缩期高血压";
            }

            // If no range matches, as with 120.05/60, which falls between the bounds, ret stays
            // empty and the default text is returned; if either side fails to parse, every check
            // is skipped and the same default is returned.
            if (!"".equals(ret)) {
                str = ret;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;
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

    public String getInput() {
        // Shows "-" for whichever side is empty: systolic "130" with an empty diastolic gives
        // "130/-".
        if (TextUtils.isEmpty(record_systolic) && TextUtils.isEmpty(record_diastolic)) {
            return "-/-";
        } else if (TextUtils.isEmpty(record_diastolic)) {
            return record_systolic + "/-";
        } else if (TextUtils.isEmpty(record_systolic)) {
            return "-/" + record_diastolic;
        } else {
            return record_systolic + "/" + record_diastolic;
        }
    }

    public String getKey() {
        if (TextUtils.isEmpty(record_datetime) || record_datetime.length() == 18) {
            return "0000-00-00 00:00:00";
        }
        // Keeps "yyyy-MM-dd " and zeroes the time, so all readings from one day share a key; a
        // length of 18 gets the all-zero key instead.
        return record_datetime.substring(0, 11) + "00:00:00";
    }

    public boolean isWarning() {
        // Both normal statuses share this prefix, so only they count as not warning; the fallback
        // text for unparsable values counts as a warning.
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
