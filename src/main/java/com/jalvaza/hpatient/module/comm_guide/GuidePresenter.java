/*
 * Owns one guide adapter for its whole lifetime and hands it to the view when initAdapter is
 * called; a null view is ignored.
 */
package com.jalvaza.hpatient.module.comm_guide;

import lib.quasar.base.frame.BasePresenter;

public class GuidePresenter implements BasePresenter {
    private final GuideAdapter mGuideAdapter = new GuideAdapter();

    void initAdapter(GuideView guideView){
        if (guideView == null) return;
        guideView.setImageAdapter(mGuideAdapter);
    }

    @Override
    public void recycler() {

    }
}
