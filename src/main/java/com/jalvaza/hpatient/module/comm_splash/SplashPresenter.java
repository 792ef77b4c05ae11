/*
 * Splash presenter with no state and nothing to do.
 */
package com.jalvaza.hpatient.module.comm_splash;

import lib.quasar.base.frame.BasePresenter;

public class SplashPresenter implements BasePresenter {


    @Override
    public void recycler() {

    }
}
