/*
 * Screen that only inflates its layout; both data hooks are empty, so it shows static content and
 * makes no requests.
 */
package com.jalvaza.hpatient.module.doctor_contact;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;

public class DoctorContactActivity extends BaseActivity<DoctorContactPresenter> implements DoctorContactView {

    @Override
    public void initDataLocal() {

    }

    @Override
    public void initDataNet() {

    }

    @Override
    public int initView() {
        return R.layout.activity_doctor_contact;
    }
}
