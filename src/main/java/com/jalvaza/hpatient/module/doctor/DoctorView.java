/*
 * Callbacks the doctor presenter uses to scroll the list, move the letter bar and show dialogs.
 */
package com.jalvaza.hpatient.module.doctor;

import lib.quasar.base.frame.BaseView;

public interface DoctorView extends BaseView {
    //移动列表
    void scrollRecycler(int position);

    //跳转ContactBar
    void scrollBar(String letter);

    void showDialog(String doctorName, String doctorId);
}
