/*
 * Contract the discover presenter uses to install the pager adapter, then bind the tab menu.
 */
package com.jalvaza.hpatient.module.discover;

import androidx.viewpager.widget.PagerAdapter;

import lib.quasar.base.frame.BaseView;

public interface DiscoverView extends BaseView {
    void setPagerAdapter(PagerAdapter adapter);

    void setMenuPager();
}
