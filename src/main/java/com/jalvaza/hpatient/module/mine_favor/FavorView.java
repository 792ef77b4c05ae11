/*
 * Marker contract for the list screen, adding nothing to BaseView.
 */
package com.jalvaza.hpatient.module.mine_favor;

import lib.quasar.base.frame.BaseView;

public interface FavorView extends BaseView {

}
