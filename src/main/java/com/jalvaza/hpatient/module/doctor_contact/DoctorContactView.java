/*
 * View contract that adds nothing to BaseView.
 */
package com.jalvaza.hpatient.module.doctor_contact;

import lib.quasar.base.frame.BaseView;

public interface DoctorContactView extends BaseView {

}
