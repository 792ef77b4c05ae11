/*
 * Contract the presenter drives: it reads the entered date, time, record name and amount, and asks
 * the screen for dialogs, charts and the bottom line.
 */
package com.jalvaza.hpatient.module.home_urinevolume;

import android.widget.TextView;

import lib.quasar.base.frame.BaseView;

public interface UrinevolumeView extends BaseView {

    void changeBottomLine(boolean state);

    void showInput(String value, String name, int position);

    void showDelete(String name, int position);

    void showTime();

    void setChartNull();

    void showCalendar(TextView view, int type);

    String getDate();

    String getTime();

    String getUrinevolume();

    String getName();
}
