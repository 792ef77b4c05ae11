/*
 * Supplies one calendar day's mark from string fields, unlike the integer-flag calendar beans.
 * getKey prefers record_date and falls back to inspection_date. warn_sign decides both whether the
 * symbol shows and its color, diagnose_sign decides whether the text mark shows, and isNull
 * reports when neither flag was given.
 */
package com.jalvaza.hpatient.bean.home_inspection;

import android.graphics.Color;
import android.text.TextUtils;

import lib.quasar.widget.calendar.CalendarModel;

/**
 * 告警标识(all):是否含有告警
 */

public class CalendarBean implements CalendarModel.SchemeModel{
    private String inspection_date;
    private String diagnose_sign;//是否有诊断
    private String warn_sign;//是否告警
    private String record_date;

    @Override
    public String getKey() {
        // Both dates empty gives an empty key. Only inspection_date set returns it, and when
        // record_date is set it wins even if inspection_date is also set.
        if (TextUtils.isEmpty(record_date) && TextUtils.isEmpty(inspection_date)) {
            return "";
        } else {
            if (TextUtils.isEmpty(record_date)) {
                return inspection_date;
            } else {
                return record_date;
            }
        }
    }

    @Override
    public boolean isSignSymbol() {
        // Only the exact strings "1" and "0" show the symbol, so a missing or other value hides it
        // and getSignSymbolColor is then not the deciding field.
        return !TextUtils.isEmpty(warn_sign) && ("1".equals(warn_sign) || "0".equals(warn_sign));
    }

    @Override
    public int getSignSymbolColor() {
        //告警显示红点，无告警显示绿点
        if ("1".equals(warn_sign)) {
            return Color.parseColor("#ea5757");
        }
        return Color.parseColor("#13ad67");
    }

    @Override
    public boolean isSignText() {
        // The text mark shows only when diagnose_sign is exactly "1".
        return !TextUtils.isEmpty(diagnose_sign) && "1".equals(diagnose_sign);
    }

    @Override
    public String getSignText() {
        return "诊";
    }

    public boolean isNull() {
        // True only when both flags are null or empty; the two date fields are not checked.
        return TextUtils.isEmpty(diagnose_sign) && TextUtils.isEmpty(warn_sign);
    }

    public String getInspection_date() {
        return inspection_date;
    }

    public void setInspection_date(String inspection_date) {
        this.inspection_date = inspection_date;
    }

    public String getDiagnose_sign() {
        return diagnose_sign;
    }

    public void setDiagnose_sign(String diagnose_sign) {
        this.diagnose_sign = diagnose_sign;
    }

    public String getWarn_sign() {
        return warn_sign;
    }

    public void setWarn_sign(String warn_sign) {
        this.warn_sign = warn_sign;
    }
}
