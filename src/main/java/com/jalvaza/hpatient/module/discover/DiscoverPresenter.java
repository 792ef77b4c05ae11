/*
 * Builds the discover tab adapter and asks the view to install it and then bind its menu, in that
 * order.
 */
package com.jalvaza.hpatient.module.discover;

import androidx.fragment.app.FragmentManager;

import lib.quasar.base.frame.BasePresenter;

public class DiscoverPresenter implements BasePresenter {

    void initLayoutData(DiscoverView view, FragmentManager fragmentManager) {
        // A null view is ignored, so nothing is built.
        if (view == null) return;
        view.setPagerAdapter(new DiscoverAdapter(fragmentManager));
        view.setMenuPager();
    }

    @Override
    public void recycler() {

    }
}
