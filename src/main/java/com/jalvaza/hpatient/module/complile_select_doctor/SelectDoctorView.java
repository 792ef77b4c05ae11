/*
 * Doctor selection screen contract: BaseView plus opening the hospital and department pickers.
 */
package com.jalvaza.hpatient.module.complile_select_doctor;

import lib.quasar.base.frame.BaseView;

public interface SelectDoctorView extends BaseView {

    void showHospital();
    void showOffice();
}
