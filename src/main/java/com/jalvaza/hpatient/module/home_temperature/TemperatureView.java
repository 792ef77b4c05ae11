/*
 * Screen contract that TemperaturePresenter calls to read the chosen date, time and typed
 * temperature, open the calendar, time, input and delete dialogs, and toggle the bottom line.
 */
package com.jalvaza.hpatient.module.home_temperature;

import android.widget.TextView;

import lib.quasar.base.frame.BaseView;

public interface TemperatureView extends BaseView {

    String getDate();

    String getTime();

    String getTemperature();

    void showCalendar(TextView tvDate, int yearS, int monthS, int dayS);

    void showTime();

    void showInput(String temperature, int position);

    void showDelete(int position);

    void changeBottomLine(boolean boo);
}
