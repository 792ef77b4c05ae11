/*
 * Presenter for the scan screen; its recycler hook does nothing.
 */
package com.jalvaza.hpatient.module.comm_qrcode;

import lib.quasar.base.frame.BasePresenter;

public class QrcodePresenter implements BasePresenter {
    @Override
    public void recycler() {

    }
}
