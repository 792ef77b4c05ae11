/*
 * View contract the today-medicine presenter calls to open dialogs and read the date.
 */
package com.jalvaza.hpatient.module.home_medicine_today;

import lib.quasar.base.frame.BaseView;

public interface MedicineTodayView extends BaseView {

    void showCalendar();

    void showWarning();

    void showHint(int index, int warnSign);

    String getDate();
}
