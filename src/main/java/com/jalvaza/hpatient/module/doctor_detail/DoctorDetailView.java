/*
 * Callbacks the doctor detail presenter uses to show doctor data, close the screen, and display
 * visit schedule text.
 */
package com.jalvaza.hpatient.module.doctor_detail;

import com.jalvaza.hpatient.bean.doctor.DoctorBean;

import lib.quasar.base.frame.BaseView;

public interface DoctorDetailView extends BaseView{
    void showDoctorDetailInfo(DoctorBean doctorBean);

    void showWarn();

    void close();

    void showChat();

    void setVisit(String visit);

    void setNewVisit(String new_visit);
}
