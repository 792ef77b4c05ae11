/*
 * Contract for the daily screen: accept the pager adapter and report whether page 0 shows.
 */
package com.jalvaza.hpatient.module.home_daily.daily;

import androidx.viewpager.widget.PagerAdapter;

import lib.quasar.base.frame.BaseView;

public interface HomeDailyView2 extends BaseView {
    void setPagerAdapter(PagerAdapter adapter);
    boolean isHome();
}
