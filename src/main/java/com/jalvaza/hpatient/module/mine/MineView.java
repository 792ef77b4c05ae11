/*
 * View contract for the profile tab; it adds nothing to BaseView.
 */
package com.jalvaza.hpatient.module.mine;

import lib.quasar.base.frame.BaseView;

public interface MineView extends BaseView {
}
