/*
 * Screen contract that the presenter drives: getters supply the typed date, time, tag and value,
 * show methods open pickers and dialogs, and changeBottomLine reflects whether any readings exist.
 */
package com.jalvaza.hpatient.module.home_bloodsugar;

import android.widget.TextView;

import lib.quasar.base.frame.BaseView;

public interface BloodsugarView extends BaseView{
    String getBloodsugar();
    String getDate();
    String getTagFlag();
    String getTime();

    void clearInput();

    void showCalendar(TextView date, int year);
    void showTag();
    void showTime();
    void showDelete(int position);
    void showInput(String input, int position);
    /**
     * 显示/隐藏 底部通栏
     */
    void changeBottomLine(boolean isdata);
}
