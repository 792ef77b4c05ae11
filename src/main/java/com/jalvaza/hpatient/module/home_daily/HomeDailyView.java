/*
 * The contract the daily-records presenter uses to drive this screen: its dialogs, the shown date
 * text, and the save callback.
 */
package com.jalvaza.hpatient.module.home_daily;

import android.widget.TextView;

import lib.quasar.base.frame.BaseView;

public interface HomeDailyView<T> extends BaseView {
    void showCalendar(TextView textView, int type);

    void showAdd();

    void showDelete(int type, String str);

    void setDate(String date);

    String getDate();

    void saveSuccess();
}
