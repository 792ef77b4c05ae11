/*
 * Shows a screen listing past changes to the patient's medicine records. The activity sets up the
 * back button, then hands the list to the presenter twice: first to attach the adapter, then to
 * load the records from the server.
 */
package com.jalvaza.hpatient.module.home_medicine_record;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;

public class MedicineRecordActivity extends BaseActivity<MedicineRecordPresenter> implements MedicineRecordView {
    @Override
    public int initView() {
        return R.layout.activity_home_medicine_record;
    }

    @Override
    public void initDataLocal() {
        findViewById(R.id.activity_home_medicine_record_back).setOnClickListener(v -> onBackPressed());
        // The adapter is bound to the presenter's list here, so this must run before initDataNet's
        // recordList fills that list and refreshes it.
        getPresenter().initList(this, (RecyclerView) findViewById(R.id.activity_home_medicine_record_list));
    }

    @Override
    public void initDataNet() {
        getPresenter().recordList(this, (RecyclerView) findViewById(R.id.activity_home_medicine_record_list));
    }
}
