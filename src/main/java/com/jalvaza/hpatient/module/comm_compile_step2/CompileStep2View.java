/*
 * Contract between the step-two presenter and its fragment: picker dialogs, keyed updates to the
 * host, required-field checking and filling doctor boxes.
 */
package com.jalvaza.hpatient.module.comm_compile_step2;

import android.widget.TextView;

import com.jalvaza.hpatient.bean.doctor.DoctorBean;

import java.util.List;

import lib.quasar.base.frame.BaseView;

public interface CompileStep2View extends BaseView {
    void showRadio(TextView dataView, String title, List<String> list, int index);

    void showDate(TextView dateType);

    void showHospital(TextView dateType);

    void updataMesssage(int index, String s);

    boolean isNull();

    void showDoctorData(int index, DoctorBean doctorBean);
}
