/*
 * Adapts one day's dose record to the calendar widget's scheme model: the dose date is the lookup
 * key, every record shows a symbol, and the symbol color and the optional "未" text come from
 * warn_sign and status.
 */
package com.jalvaza.hpatient.bean.home_medicine;

import android.graphics.Color;

import lib.quasar.widget.calendar.CalendarModel;

/**
 * 服药日历标记
 */
public class CalendarDoseBean implements CalendarModel.SchemeModel {

    /**
     * Returned by getKey and by the inspection_date accessors; no separate inspection date field
     * exists.
     */
    private String dose_date;       // 服药日期,
    private int warn_sign;          // 异常标记 , 1:异常 0:正常
    private int status;             // 服药状态 : 1 已服药   0未服药

    @Override
    public String getKey() {
        return dose_date;
    }

    @Override
    public boolean isSignSymbol() {
        return true;
    }

    @Override
    public int getSignSymbolColor() {
        // Only warn_sign 0 with status 1 gets the first color; an abnormal record, or a normal one
        // with status 0, gets the second, e.g. warn_sign 0 and status 0 gives "#ea5757".
        if (warn_sign == 0) {
            if (1 == status) {
                return Color.parseColor("#13ad67");
            } else {
                return Color.parseColor("#ea5757");
            }
        } else {
            return Color.parseColor("#ea5757");
        }
    }

    @Override
    public boolean isSignText() {
        // Any status other than 0, not only 1, hides the text.
        return status == 0;
    }

    @Override
    public String getSignText() {
        return "未";
    }

    public String getInspection_date() {
        return dose_date;
    }

    public void setInspection_date(String dose_date) {
        this.dose_date = dose_date;
    }

    public int getWarn_sign() {
        return warn_sign;
    }

    public void setWarn_sign(int warn_sign) {
        this.warn_sign = warn_sign;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDiagnose_sign() {
        return "";
    }

    public void setDiagnose_sign(String diagnose_sign) {
    }


    public boolean isNull() {
        return false;
    }

}
