/*
 * Lets the presenter close the screen once the phone change succeeds.
 */
package com.jalvaza.hpatient.module.mine_phone;

import lib.quasar.base.frame.BaseView;

/**
 * MinePhoneView
 *
 */
public interface MinePhoneView extends BaseView {

    void close();

}
