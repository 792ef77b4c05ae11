/*
 * Supplies one calendar day's mark, keyed by record_date, with a symbol that is always shown and
 * colored from four integer warning flags together; the text mark is always off. The inspection
 * accessors read and write record_date, the warn accessors reach only bp_warn_sign, and the
 * diagnose accessors hold nothing.
 */
package com.jalvaza.hpatient.bean.home_inspection;

import android.graphics.Color;

import lib.quasar.widget.calendar.CalendarModel;

/**
 * 告警标识(all):是否含有告警
 */

public class CalendarAllBean implements CalendarModel.SchemeModel {
    private String record_date;
    private int bp_warn_sign;
    private int bs_warn_sign;
    private int t_warn_sign;
    private int ht_warn_sign;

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
        // Red when the four flags sum to at least 1. For example, bs_warn_sign 1 with the rest 0
        // sums to 1 and gives red, while all zero gives green.
        return bp_warn_sign + bs_warn_sign + t_warn_sign + ht_warn_sign >= 1
                ? Color.parseColor("#ea5757")
                : Color.parseColor("#13ad67");
    }

    @Override
    public boolean isSignText() {
        return false;
    }

    @Override
    public String getSignText() {
        return "诊";
    }

    public boolean isNull() {
        return true;
    }

    public String getInspection_date() {
        return record_date;
    }

    public void setInspection_date(String record_date) {
        this.record_date = record_date;
    }

    /**
     * Only bp_warn_sign has accessors; the other three flags are never set in this class.
     */
    public int getWarn_sign() {
        return bp_warn_sign;
    }

    public void setWarn_sign(int bp_warn_sign) {
        this.bp_warn_sign = bp_warn_sign;
    }

    /**
     * Always returns empty, and the matching setter discards its argument.
     */
    public String getDiagnose_sign() {
        return "";
    }

    public void setDiagnose_sign(String diagnose_sign) {
    }
}
