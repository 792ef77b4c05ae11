/*
 * Builds the pager adapter from the supplied fragment manager and passes it straight back to the
 * view.
 */
package com.jalvaza.hpatient.module.home_daily.daily;

import androidx.fragment.app.FragmentManager;

import com.jalvaza.hpatient.module.home_daily.daily.adapter.HomeDailyAdapter;

import lib.quasar.base.frame.BasePresenter;

public class HomeDailyPresenter implements BasePresenter {

    void initAdapter(HomeDailyView2 view, FragmentManager fm) {
        // A null view gets no adapter.
        if (view == null) {
            return;
        }
        view.setPagerAdapter(new HomeDailyAdapter(fm));
    }

    @Override
    public void recycler() {

    }
}
