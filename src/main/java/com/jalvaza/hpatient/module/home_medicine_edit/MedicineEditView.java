/*
 * Callbacks the medicine edit screen offers: opening the time, delete, date, method and day
 * pickers, and returning a result Intent on exit.
 */
package com.jalvaza.hpatient.module.home_medicine_edit;

import android.content.Intent;

import lib.quasar.base.frame.BaseView;
import lib.quasar.widget.menu.NextView;

public interface MedicineEditView extends BaseView {
    void showTime(int position,String start,String end);
    void showDelete(int position);
    void showYear(NextView nextView);
    void showMethod();
    void showDay();
    void goBack(Intent intent);
}
