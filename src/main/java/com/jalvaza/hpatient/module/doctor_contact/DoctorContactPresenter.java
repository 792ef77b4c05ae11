/*
 * Presenter with no requests and nothing to release in recycler.
 */
package com.jalvaza.hpatient.module.doctor_contact;

import lib.quasar.base.frame.BasePresenter;

public class DoctorContactPresenter implements BasePresenter {

    @Override
    public void recycler() {

    }
}
