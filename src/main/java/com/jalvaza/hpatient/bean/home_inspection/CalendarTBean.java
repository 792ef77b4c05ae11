/*
 * Supplies one calendar day's mark from a date key and the single flag t_warn_sign. The symbol is
 * always on and colored from that flag, and the text mark is always off. The inspection and warn
 * accessors read and write these two fields, while the diagnose accessors hold nothing.
 */
package com.jalvaza.hpatient.bean.home_inspection;

import android.graphics.Color;

import lib.quasar.widget.calendar.CalendarModel;

public class CalendarTBean implements CalendarModel.SchemeModel {
    private String record_date;
    private int t_warn_sign;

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
        // Only exactly 1 gives red; 0, 2 or any other value gives green.
        return 1 == t_warn_sign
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
        return t_warn_sign;
    }

    public void setWarn_sign(int t_warn_sign) {
        this.t_warn_sign = t_warn_sign;
    }

    public String getDiagnose_sign() {
        return "";
    }

    public void setDiagnose_sign(String diagnose_sign) {
    }
}
