/*
 * Holds one oral-medicine entry (name, dose, time, count) and reshapes the name and time strings
 * for display. getMname wraps names longer than 7 characters into 6-character lines through
 * SpannableUtil's append, newline and build calls. getTime shortens an 8-character time.
 */
package com.jalvaza.hpatient.bean.home_medicine_oral;

import android.text.TextUtils;

import lib.quasar.util.LogUtil;
import lib.quasar.util.SpannableUtil;

public final class MedicineOralItemBean {

    private String mname = "";
    private String dosename = "";
    private String time = "";
    private int number;

    public CharSequence getMname() {
        // The loop steps i in 6-character chunks: a 14-character name yields lines for 0–6, 6–12
        // and 12–14, with a newline only between chunks, never after the last.
        if (!TextUtils.isEmpty(mname) && mname.length() > 7) {
            for (int i = 0; i < mname.length(); ) {
                int n = i + 6;
                int end = n > mname.length() ? mname.length() : n;
                SpannableUtil.append(mname.substring(i, end));
                if (end != mname.length()) SpannableUtil.newline();
                i = end;
            }
            return SpannableUtil.build();
        } else return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getDosename() {
        return dosename;
    }

    public void setDosename(String dosename) {
        this.dosename = dosename;
    }

    public String getTime() {
        // An 8-character value such as HH:mm:ss becomes HH:mm. A null time set through setTime
        // throws inside the try and falls back to the unknown-time text.
        try {
            return time.length() == 8 ? time.substring(0, 5) : time;
        } catch (final Exception e) {
            LogUtil.e("", e.getMessage(), e);
            return "未知时间";
        }
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

}
