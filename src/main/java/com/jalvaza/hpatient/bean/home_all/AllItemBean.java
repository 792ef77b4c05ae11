/*
 * Represents one health record, such as a measurement or a profile value, and serves both the
 * multi-type recycler and sorting. The name field is read two ways. The raw name is returned by
 * getKey and tested by getMultType and the isInput, isOutput and isNight checks. getRecord_name
 * returns a display name that maps six fixed keys to labels, and isBig, getColor and isLongPress
 * test that display name. compareTo orders records newest first by their datetime string.
 */
package com.jalvaza.hpatient.bean.home_all;

import android.text.TextUtils;

import com.jalvaza.hpatient.R;

import lib.quasar.recycler.model.MultModel;
import lib.quasar.util.DateUtil;

public final class
AllItemBean implements MultModel, Comparable<AllItemBean> {

    private String record_value = "";       //体温,血压
    private String record_date = "";
    private String record_datetime = "";
    private String record_name = "";        //如体温，血压
    private String record_dose = "";
    private String record_type = "";        //类型
    private String record_systolic = "";    //高压
    private String record_diastolic = "";   //低压
    private String record_input = "";       //入量
    private String record_output = "";      //出量
    private String record_night = "";       //夜尿量

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public String getRecord_value() {
        return record_value;
    }

    public void setRecord_value(String record_value) {
        this.record_value = record_value;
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

    /**
     * Compares the raw name, not the display name from getRecord_name.
     */
    public boolean isInput() {
        return "入量".equals(record_name);
    }

    public boolean isOutput() {
        return "白天尿量".equals(record_name);
    }

    public boolean isNight() {
        return "夜尿量".equals(record_name);
    }

    /**
     * Maps the six listed raw keys to display labels; any other name, including an empty one,
     * comes back unchanged.
     */
    public String getRecord_name() {
        if ("json_other_height".equals(record_name))
            return "身高";
        else if ("json_other_weight".equals(record_name))
            return "体重";
        else if ("json_other_bmi".equals(record_name))
            return "BMI";
        else if ("json_other_sleep_time".equals(record_name))
            return "睡眠时间";
        else if ("json_other_amount_exercise".equals(record_name))
            return "运动量";
        else if ("json_other_traffic".equals(record_name))
            return "引流量";
        return record_name;
    }

    public void setRecord_name(String record_name) {
        this.record_name = record_name;
    }

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    /**
     * getInput and setInput read and write record_value, the same field as getRecord_value and
     * setRecord_value.
     */
    public String getInput() {
        return record_value;
    }

    public void setInput(String record_value) {
        this.record_value = record_value;
    }

    /**
     * Tests the raw name, so the BMI key gives type 1 here, while isBig sees the display label
     * "BMI" and returns false. Every unlisted name, including an empty one, gives type 2.
     */
    @Override
    public int getMultType() {
        if ("体温".equals(record_name)
                || "血压".equals(record_name)
                || "血糖".equals(record_name)
                || "心率".equals(record_name)
                || "总入量".equals(record_name)
                || "总出量".equals(record_name)
                || "夜尿量".equals(record_name)
                || "json_other_bmi".equals(record_name))
            return 1;
        else
            return 2;
    }

    /**
     * Uses the display name, so the raw key json_other_traffic is mapped to the drainage label and
     * gets black, as does the blood sugar label.
     */
    public int getColor() {
        if ("引流量".equals(getRecord_name())
                || "血糖".equals(getRecord_name()))
            return R.color.color_black;
        else
            return R.color.color_font_gray60;
    }

    /**
     * Returns the raw name, without the label mapping that getRecord_name applies.
     */
    public String getKey() {
        return record_name;
    }

    /**
     * Resets only the value; the name, the dates and the blood pressure, intake, output and night
     * fields keep their contents.
     */
    public void clear() {
        record_value = "";
    }

    public boolean isBig() {

        String name = getRecord_name();
        if ("体温".equals(name)
                || "血压".equals(name)
                || "血糖".equals(name)
                || "心率".equals(name)
                || "总入量".equals(name)
                || "总出量".equals(name)
                || "夜尿量".equals(name))
            return true;
        else
            return false;
    }

    public boolean isLongPress() {
        String name = getRecord_name();
        if ("引流量".equals(name)
                || "血糖".equals(name))
            return true;
        else
            return false;
    }

    /**
     * Joins the two pressures with a slash, so "120" and "80" give "120/80"; with both empty the
     * result is "/".
     */
    public String getBloodpressure() {
        return record_systolic + "/" + record_diastolic;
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

    /**
     * Newest first: a later timestamp on this item returns -1. An empty datetime sorts first.
     * Equal timestamps, or two empty datetimes, return 0.
     */
    @Override
    public int compareTo(AllItemBean allItemBean) {
        // Both-empty must be checked first; otherwise two empty datetimes would each return -1
        // against the other.
        if (TextUtils.isEmpty(record_datetime) && TextUtils.isEmpty(allItemBean.getRecord_datetime()))
            return 0;
        if (TextUtils.isEmpty(record_datetime))
            return -1;
        if (TextUtils.isEmpty(allItemBean.getRecord_datetime()))
            return 1;

        // Each comparison converts both strings again through DateUtil, so a tie runs the
        // conversion four times.
        if (DateUtil.date2TimeStamp(record_datetime) < DateUtil.date2TimeStamp(allItemBean.getRecord_datetime()))
            return 1;
        if (DateUtil.date2TimeStamp(record_datetime) > DateUtil.date2TimeStamp(allItemBean.getRecord_datetime()))
            return -1;
        return 0;
    }

}
