/*
 * Presenter for the pedometer screen; it holds no state and recycler releases nothing.
 */
package com.jalvaza.hpatient.module.mine_pedometer;

import lib.quasar.base.frame.BasePresenter;

public class PedometerPresenter implements BasePresenter {
    @Override
    public void recycler() {
    }

}
