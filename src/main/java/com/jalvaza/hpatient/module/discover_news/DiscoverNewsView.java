/*
 * View contract for the news page, adding nothing beyond BaseView.
 */
package com.jalvaza.hpatient.module.discover_news;

import lib.quasar.base.frame.BaseView;

public interface DiscoverNewsView extends BaseView {

}
