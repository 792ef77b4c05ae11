/*
 * Splash screen view type; declares nothing beyond BaseView.
 */
package com.jalvaza.hpatient.module.comm_splash;

import lib.quasar.base.frame.BaseView;

public interface SplashView extends BaseView {

}
