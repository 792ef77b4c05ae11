/*
 * View contract for the chart screen, adding nothing beyond BaseView.
 */
package com.jalvaza.hpatient.module.home_all_chart;

import lib.quasar.base.frame.BaseView;

public interface HomeAllChartView extends BaseView {


}
