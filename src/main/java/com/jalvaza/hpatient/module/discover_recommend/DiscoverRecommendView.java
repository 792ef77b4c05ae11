/*
 * View contract for the recommend fragment, extending BaseView only.
 */
package com.jalvaza.hpatient.module.discover_recommend;

import lib.quasar.base.frame.BaseView;

public interface DiscoverRecommendView extends BaseView {
}
