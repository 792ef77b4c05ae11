/*
 * Joins the base view contract with the ZXing capture callbacks the scan screen implements.
 */
package com.jalvaza.hpatient.module.comm_qrcode;

import lib.quasar.base.frame.BaseView;
import lib.quasar.qrcode.ZxingInteface;

public interface QrcodeView extends BaseView, ZxingInteface {
}
