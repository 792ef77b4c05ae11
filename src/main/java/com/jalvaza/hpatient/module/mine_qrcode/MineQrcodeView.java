/*
 * Marker interface for the QR screen; it adds nothing to BaseView.
 */
package com.jalvaza.hpatient.module.mine_qrcode;

import lib.quasar.base.frame.BaseView;

public interface MineQrcodeView extends BaseView {

}
