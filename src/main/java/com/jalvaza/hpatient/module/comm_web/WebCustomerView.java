/*
 * View contract for the web screen, adding nothing beyond BaseView.
 */
package com.jalvaza.hpatient.module.comm_web;

import lib.quasar.base.frame.BaseView;

public interface WebCustomerView extends BaseView {
}
