/*
 * Marker view type for the detail page, with no methods of its own.
 */
package com.jalvaza.hpatient.module.discover_detail;

import lib.quasar.base.frame.BaseView;

public interface DiscoverDetailView extends BaseView {

}
