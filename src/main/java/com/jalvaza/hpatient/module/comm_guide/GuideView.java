/*
 * Lets a presenter give the guide screen its pager adapter.
 */
package com.jalvaza.hpatient.module.comm_guide;

import androidx.viewpager.widget.PagerAdapter;

import lib.quasar.base.frame.BaseView;

public interface GuideView extends BaseView {
    void setImageAdapter(PagerAdapter adapter);
}
