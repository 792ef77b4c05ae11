/*
 * Holds one health measurement record and turns its string fields into chart and list values. The
 * same object serves temperature, blood pressure and urine records. record_position picks which
 * fields getValues reads and which type getMultType reports, while isUrinevolume picks the x-axis
 * label. Temperature readings in record_value are parsed on every call and banded into state text,
 * colours and a plausibility check. Date-time strings are cut at fixed character positions, so
 * most helpers assume a yyyy-MM-dd HH:mm:ss layout.
 */
package com.jalvaza.hpatient.bean.home_temperature;

import android.text.TextUtils;

import com.jalvaza.hpatient.R;

import lib.quasar.recycler.model.MultModel;
import lib.quasar.util.LogUtil;
import lib.quasar.widget.chart.entry.Entry;

public class TemperatureItemBean implements Entry, MultModel {

    private String record_datetime = "";
    private String record_value = "";

    //体温实体
    private String record_dose = "";
    private String record_type = "0";
    //多态标志
    private int record_position = 0;
    private String record_name = "";

    //尿量实体
    private String record_input = "0";//液体摄入量
    private String record_output = "0";//排尿量
    private String record_night = "0";//夜间排尿量

    //血压实体
    private String record_systolic = "";//收缩压
    private String record_diastolic = "";//舒张压

    //是否是尿量
    private boolean isUrinevolume = false;

    public String getRecord_datetime() {
        return record_datetime;
    }

    public void setRecord_datetime(String record_datetime) {
        this.record_datetime = record_datetime;
    }

    public String getRecord_value() {
        // Strips one trailing decimal point left from partial input: "36." becomes "36", and a
        // lone "." becomes empty.
        if (!TextUtils.isEmpty(record_value) && record_value.length() >= 2 && record_value.endsWith("."))
            return record_value.substring(0, record_value.length() - 1);
        else if (".".equals(record_value)) return "";
        else return record_value;
    }

    public String getRecord_systolic() {
        return record_systolic;
    }

    public void setRecord_systolic(String record_systolic) {
        // Each setter maps null or empty to "", so getters never return null and the parse calls
        // fail into their catch paths instead.
        if (TextUtils.isEmpty(record_systolic)) this.record_systolic = "";
        else this.record_systolic = record_systolic;
    }

    public String getRecord_diastolic() {
        return record_diastolic;
    }

    public void setRecord_diastolic(String record_diastolic) {
        if (TextUtils.isEmpty(record_diastolic)) this.record_diastolic = "";
        else this.record_diastolic = record_diastolic;
    }

    public void setRecord_value(String record_value) {
        if (TextUtils.isEmpty(record_value)) this.record_value = "";
        else this.record_value = record_value;
    }

    public String getRecord_dose() {
        return record_dose;
    }

    public void setRecord_dose(String record_dose) {
        if (TextUtils.isEmpty(record_dose)) this.record_dose = "";
        else this.record_dose = record_dose;
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        if (TextUtils.isEmpty(record_type)) this.record_type = "";
        else this.record_type = record_type;
    }

    public String getRecord_name() {
        return record_name;
    }

    public void setRecord_name(String record_name) {
        if (TextUtils.isEmpty(record_name)) this.record_name = "";
        else this.record_name = record_name;
    }

    public String getRecord_input() {
        return record_input;
    }

    public void setRecord_input(String record_input) {
        if (TextUtils.isEmpty(record_input)) this.record_input = "";
        else this.record_input = record_input;
    }

    public String getRecord_output() {
        return record_output;
    }

    public void setRecord_output(String record_output) {
        if (TextUtils.isEmpty(record_output)) this.record_output = "";
        else this.record_output = record_output;
    }

    public String getRecord_night() {
        return record_night;
    }

    public void setRecord_night(String record_night) {
        if (TextUtils.isEmpty(record_night)) this.record_night = "";
        else this.record_night = record_night;
    }

    @Override
    public String getAxisX() {
        if (isUrinevolume) {
            return getDay();
        } else {
            return getDayAndTime();
        }
    }

    public int getRecord_position() {
        return record_position;
    }

    public void setRecord_position(int record_position) {
        this.record_position = record_position;
    }

    public String getLogtime(boolean istime) {
        // Expects at least 16 characters in date-time form. Shorter strings and the 18-character
        // case are rejected with the error text. istime=true gives characters 11–15, e.g. "03:04".
        if (TextUtils.isEmpty(record_datetime) || record_datetime.length() == 18 || record_datetime.length() < 16) return "时间错误";

        return record_datetime.substring(istime ? 11 : 0, 16);
    }

    public String getDayAndTime() {
        // Needs at least 16 characters, and the 18-character length is rejected too. yyyy-MM-dd
        // HH:mm:ss becomes MM-dd|HH:mm.
        if (TextUtils.isEmpty(record_datetime) || record_datetime.length() == 18 || record_datetime.length() < 16) return "时间错误";

        return record_datetime.substring(5, 10) + "|" + record_datetime.substring(11, 16);
    }

    @Override
    public float getValue() {
        // Empty or non-numeric values parse-fail and plot as 0.
        try {
            return Float.parseFloat(record_value);
        } catch (final Exception e) {
            e.printStackTrace();
            return 0f;
        }
    }

    @Override
    public String getUnit() {
        return "";
    }

    /**
     * Both axis bounds are 0, and getValues uses them as fallbacks, so any failed parse there also
     * yields 0.
     */
    @Override
    public float getAxisYMin() {
        return 0;
    }

    @Override
    public float getAxisYMax() {
        return 0;
    }

    public int getColor() {
        try {
            float f = Float.parseFloat(record_value);
            // 35.7 to 37.3 inclusive counts as normal. Any other reading, or one that cannot be
            // parsed, gets the peach colour.
            if (f >= 35.7f && f <= 37.3f) return R.color.color_bg_theme;
            else return R.color.color_bg_peach;
        } catch (final Exception e) {
            LogUtil.e("", e.getMessage(), e);
            return R.color.color_bg_peach;
        }
    }

    public int getTemperatureColor() {
        try {
            float f = Float.parseFloat(record_value);
            // Same band as getColor, but normal readings are drawn in black for text.
            if (f >= 35.7f && f <= 37.3f) return R.color.color_black;
            else return R.color.color_bg_peach;
        } catch (final Exception e) {
            LogUtil.e("", e.getMessage(), e);
            return R.color.color_bg_peach;
        }
    }

    public boolean isWarning() {
        // Only state text starting with the normal label avoids a warning, so unparsable values,
        // which give the error text, also warn.
        return !getState().startsWith("正常");
    }

    public boolean isRight() {
        try {
            float f = Float.parseFloat(record_value);
            // Accepts 35 to 43 inclusive as a believable temperature. Parse failures return false.
            if (f >= 35f && f <= 43f) return true;
        } catch (final Exception e) {
            LogUtil.e("", e.getMessage(), e);
        }
        return false;
    }

    public String getState() {
        try {
            final float f = Float.parseFloat(record_value);
            // Bands: at most 35.6 is low, 35.7–37.3 is normal, 37.4–38.1 is low fever, and
            // anything else falls to high fever.
            if (f <= 35.6f) return "体温过低";
            else if (f >= 35.7f && f <= 37.3f) return "正常";
            else if (f >= 37.4f && f <= 38.1f) return "低热";
            else return "高热";
        } catch (final Exception e) {
            LogUtil.e("", e.getMessage(), e);
            return "异常信息";
        }
    }

    @Override
    public String getDate() {
        try {
            // Takes characters from len-8 to len-3, so a value ending in HH:mm:ss gives HH:mm.
            // Values under 8 characters, or null, throw and give the unknown-time text.
            final int len = record_datetime.length();
            return record_datetime.substring(len - 8, len - 3);
        } catch (final Exception e) {
            LogUtil.e("", e.getMessage(), e);
            return "未知时间";
        }

    }

    public String getDay() {
        // A non-empty value is expected to hold at least 10 characters. yyyy-MM-dd... yields
        // MM-dd.
        if (TextUtils.isEmpty(record_datetime)) return "";

        return record_datetime.substring(5, 10);
    }

    @Override
    public String getName() {
        return record_name;
    }

    public String getKey() {
        // Keeps the date and its following space and appends midnight, so every record of one day
        // yields the same yyyy-MM-dd 00:00:00 key.
        if (TextUtils.isEmpty(record_datetime) || record_datetime.length() == 18)
            return "0000-00-00 00:00:00";
        return record_datetime.substring(0, 11) + "00:00:00";
    }

    public boolean isLessTime(String v) {
        // Plain case-insensitive string order, which matches time order only when both strings
        // share the same fixed-width date-time layout.
        return record_datetime.compareToIgnoreCase(v) < 0;
    }

    @Override
    public int getMultType() {
        if (record_position == 3) return 1;
        else return 0;
    }

    @Override
    public float[] getValues() {
        // Blood pressure gives [systolic, diastolic], with 0 for whichever fails to parse.
        if (record_position == 1) {
            float fs[] = new float[2];
            try {
                fs[0] = Float.parseFloat(record_systolic);
            } catch (final Exception e) {
                fs[0] = this.getAxisYMax();
                LogUtil.e("", e.getMessage(), e);
            }
            try {
                fs[1] = Float.parseFloat(record_diastolic);
            } catch (final Exception e) {
                fs[1] = this.getAxisYMin();
                LogUtil.e("", e.getMessage(), e);
            }
            return fs;
        } else if (record_position == 4 || record_position == 5 || record_position == 6) {
            float fs[] = new float[3];
            //fs[0]: 摄入
            //fs[1]: 白天+夜间尿量
            //fs[2]: 夜间尿量
            try {
                fs[0] = Float.parseFloat(record_input);
            } catch (final Exception e) {
                fs[0] = this.getAxisYMax();
                LogUtil.e("", e.getMessage(), e);
            }
            try {
                // Night volume is parsed before fs[1] because fs[1] adds it. For input 500, output
                // 800 and night 200, the result is [500, 1000, 200].
                fs[2] = Float.parseFloat(record_night);
            } catch (final Exception e) {
                fs[2] = this.getAxisYMin();
                LogUtil.e("", e.getMessage(), e);
            }

            try {
                fs[1] = Float.parseFloat(record_output) + fs[2];
            } catch (final Exception e) {
                fs[1] = this.getAxisYMin();
                LogUtil.e("", e.getMessage(), e);
            }

            return fs;
        }
        // Any other position, including temperature records, returns null, so callers must handle
        // a null array.
        return null;
    }

    public boolean isUrinevolume() {
        return isUrinevolume;
    }

    public void setUrinevolume(boolean urinevolume) {
        isUrinevolume = urinevolume;
    }

}
