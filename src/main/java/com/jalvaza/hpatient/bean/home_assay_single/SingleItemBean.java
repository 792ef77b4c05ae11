/*
 * Holds one lab-test result row and adapts it to the chart library's Entry interface, so it can be
 * plotted as one value per date. String fields start as empty text, so their getters return ""
 * rather than null until a setter stores null. getValue parses item_value. The x-axis label and
 * the point time are cut from fixed positions in inspection_date. The y-axis bounds come from
 * static values read from HomeInspectionChartPresenter, so every entry reports the same bounds for
 * whatever data the presenter currently holds.
 */
package com.jalvaza.hpatient.bean.home_assay_single;

import android.text.TextUtils;

import com.jalvaza.hpatient.module.home_inspection_chart.HomeInspectionChartPresenter;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.chart.entry.Entry;

public class SingleItemBean implements Entry {
    private int id;
    private String uuid = "";
    private long patientid;
    private String inspection_date = "";
    private String indexid = "";
    private String inspection_name = "";
    private String item_name = "";
    private String dose_name = "";
    private String item_value = "";
    private int groupid;
    private int itemid;
    private int sortid;
    private String param_value = "";
    private String standard_value = "";
    private String critical_value = "";
    private String boundary_value = "";
    private int attribute;
    private int belongto;
    private int flag;

    public int getBelongto() {
        return belongto;
    }

    public void setBelongto(int belongto) {
        this.belongto = belongto;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getPatientid() {
        return patientid;
    }

    public void setPatientid(long patientid) {
        this.patientid = patientid;
    }

    public String getInspectiondate() {
        return inspection_date;
    }

    public void setInspectiondate(String inspection_date) {
        this.inspection_date = inspection_date;
    }

    public Object getIndexid() {
        return indexid;
    }

    public void setIndexid(String indexid) {
        this.indexid = indexid;
    }

    public String getInspectionname() {
        return inspection_name;
    }

    public void setInspectionname(String inspection_name) {
        this.inspection_name = inspection_name;
    }

    public String getItemname() {
        return item_name;
    }

    public void setItemname(String item_name) {
        this.item_name = item_name;
    }

    public String getDosename() {
        return dose_name;
    }

    public void setDosename(String dose_name) {
        this.dose_name = dose_name;
    }

    public String getItemvalue() {
        return item_value;
    }

    public void setItemvalue(String item_value) {
        this.item_value = item_value;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public String getParamvalue() {
        return param_value;
    }

    public void setParamvalue(String param_value) {
        this.param_value = param_value;
    }

    public String getStandardvalue() {
        return standard_value;
    }

    public void setStandardvalue(String standard_value) {
        this.standard_value = standard_value;
    }

    public String getCriticalvalue() {
        return critical_value;
    }

    public void setCriticalvalue(String critical_value) {
        this.critical_value = critical_value;
    }

    public String getBoundaryvalue() {
        return boundary_value;
    }

    public void setBoundaryvalue(String boundary_value) {
        this.boundary_value = boundary_value;
    }

    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public float[] getValues() {
        return null;
    }

    @Override
    public float getValue() {
        // An empty value, or any other text that is not a number, plots as 0.
        if (TextUtils.isEmpty(item_value)) return 0.0f;
        try {
            return Float.parseFloat(item_value);
        } catch (NumberFormatException ex) {
            LogUtil.e("", ex.getMessage(), ex);
            return 0.0f;
        }
    }

    @Override
    public String getAxisX() {
        // Takes characters 5 to 9, which is the "MM-dd" part of a "yyyy-MM-dd HH:mm:ss" timestamp;
        // inspection_date needs at least 10 characters, or substring throws and nothing here
        // catches it.
        return inspection_date.substring(5, 10);
    }

    @Override
    public float getAxisYMax() {
        // Adds 20% headroom above the largest value the presenter reports, so a maximum of 10
        // gives an axis top of 12.
        float max = HomeInspectionChartPresenter.getMaxValue();
        return max + max * 0.2f;
    }

    @Override
    public float getAxisYMin() {
        float min = HomeInspectionChartPresenter.getMinValue();
        // Lowers the floor by 20% of the smallest value, so 10 gives 8; a negative minimum such as
        // -5 gives -4, which the next line raises to 0, so the axis never starts below zero.
        min -= min * 0.2f;
        return min < 0 ? 0 : min;
    }

    @Override
    public String getUnit() {
        return dose_name;
    }

    @Override
    public String getDate() {
        try {
            // Counts back from the end, so whatever comes before the time does not matter: for a
            // 19-character "yyyy-MM-dd HH:mm:ss" value, characters 11 to 15 give "HH:mm".
            int length = inspection_date.length();
            return inspection_date.substring(length - 8, length - 3);
        } catch (Exception ex) {
            // A value shorter than 8 characters makes substring throw, and a null inspection_date
            // throws on length(); both are caught and fall through to the fixed fallback text.
            LogUtil.e("", ex.getMessage(), ex);
        }
        return "未知时间";
    }
}
