/*
 * Callbacks the presenter uses to push chart points, the no-data hint, and either a new adapter or
 * a refresh request into the screen.
 */
package com.jalvaza.hpatient.module.home_inspection_chart;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.bean.home_assay_single.SingleItemBean;

import java.util.List;

import lib.quasar.base.frame.BaseView;

public interface HomeInspectionChartView extends BaseView {

    void setChart(List<SingleItemBean> dataList);

    void setChartNull();

    void setRecycler(boolean isNotifyData, RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager);
}
