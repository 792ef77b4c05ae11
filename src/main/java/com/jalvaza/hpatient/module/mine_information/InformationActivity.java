/*
 * Shows the stored patient profile as read-only rows. On local data load it asks the presenter to
 * fill each row, and the presenter writes values back through setTextRight. Clicks are received
 * but not yet routed to any action.
 */
package com.jalvaza.hpatient.module.mine_information;

import android.view.View;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.text.SideTextView;

/**
 * 我的资料
 */

public class InformationActivity extends BaseActivity<InformationPresenter> implements InformationView, View.OnClickListener {
    @Override
    public int initView() {
        return R.layout.activity_mine_information;
    }

    @Override
    public void initDataLocal() {
        // The presenter can be absent, so the fill is skipped rather than dereferencing null.
        InformationPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.setPatientData(this);

    }

    @Override
    public void initDataNet() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void setTextRight(int resId, String textRight) {
        // The id must belong to a SideTextView in this layout. An id that finds no view is
        // ignored.
        SideTextView textView = (SideTextView) findViewById(resId);
        if (textView == null) {
            return;
        }
        textView.setTextRight(textRight);
    }
}
