/*
 * Supplies one calendar day's mark from a date key. The symbol is always shown in one fixed color,
 * and the text mark is always off. warn_sign is stored and returned but plays no part in the mark,
 * and the diagnose accessors hold nothing.
 */
package com.jalvaza.hpatient.bean.home_inspection;

import android.graphics.Color;

import lib.quasar.widget.calendar.CalendarModel;

/**
 * description：日历尿酸bean
 */
public class CalendarULBean implements CalendarModel.SchemeModel {
    private String record_date;
    private int warn_sign;

    @Override
    public String getKey() {
        return record_date;
    }

    @Override
    public boolean isSignSymbol() {
        return true;
    }

    @Override
    public int getSignSymbolColor() {
        // A constant color: warn_sign is not consulted, so warnings look the same as normal days
        // here.
        return Color.parseColor("#13ad67");
    }

    @Override
    public boolean isSignText() {
        return false;
    }

    @Override
    public String getSignText() {
        return "诊";
    }

    /**
     * Always true, whatever the fields hold.
     */
    public boolean isNull() {
        return true;
    }

    public String getInspection_date() {
        return record_date;
    }

    /**
     * Despite the inspection name, this writes record_date, the value getKey returns.
     */
    public void setInspection_date(String record_date) {
        this.record_date = record_date;
    }

    public int getWarn_sign() {
        return warn_sign;
    }

    public void setWarn_sign(int warn_sign) {
        this.warn_sign = warn_sign;
    }

    public String getDiagnose_sign() {
        return "";
    }

    public void setDiagnose_sign(String diagnose_sign) {
    }
}
