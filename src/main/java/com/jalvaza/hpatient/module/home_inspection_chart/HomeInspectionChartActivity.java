/*
 * Shows the history of one lab test item as a line chart above a list of dated values. The
 * activity reads the item name, unit and range text from its launch intent, shortens the title,
 * and has the presenter build the list adapter. The history request then reports back through
 * setChart and setRecycler, or through setChartNull. The chart and the list both show the
 * presenter's one data list, so the refresh path of setRecycler depends on the adapter having been
 * installed earlier by initLayoutData.
 */
package com.jalvaza.hpatient.module.home_inspection_chart;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.home_assay_single.SingleItemBean;

import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.widget.chart.ChartView;

/**
 * 主页-最近报告-项目详情
 */

public class HomeInspectionChartActivity extends BaseActivity<HomeInspectionChartPresenter> implements HomeInspectionChartView, View.OnClickListener {

    /**
     * Intent extra keys: the item name, its unit, and the range text, which is parsed here and in
     * the presenter as "min-max".
     */
    public static final String NAME = "NAME";
    public static final String UNIT = "UNIT";
    public static final String STANDARD_VALUE = "STANDARD_VALUE";

    @Override
    public int initView() {
        return R.layout.activity_home_inspection_chart;
    }

    @Override
    public void initDataLocal() {
        String name = getIntent().getStringExtra(NAME);
        String unit = getIntent().getStringExtra(UNIT);
        String standardValue = getIntent().getStringExtra(STANDARD_VALUE);

        TextView title = findViewById(R.id.activity_home_report_single_title);
        // Names of 14 or more characters are cut to their first 13 characters plus "...", so a
        // 20-character name shows as 16 characters.
        if (name.length() >= 14) {
            setText(title, name.substring(0, 13) + "...");
        } else {
            setText(title, name);
        }

        findViewById(R.id.activity_home_report_back).setOnClickListener(this);

        // The unit labels the list header, and the range text decides each row's colour and arrow.
        getPresenter().initLayoutData(this, unit, standardValue);
    }

    @Override
    public void initDataNet() {
        HomeInspectionChartPresenter presenter = getPresenter();
        if (presenter == null) return;
        // The item name is also the query key for the history request.
        presenter.assaySingle(this, getIntent().getStringExtra(NAME));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_home_report_back) {
            onBackPressed();
        }
    }

    @Override
    public void setRecycler(boolean isNotifyData, RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView view = findViewById(R.id.activity_home_report_single_recycle);
        if (view == null) return;

        // True is the refresh path used after data arrives, and it relies on an adapter already
        // being on the view; false installs the adapter and layout manager given.
        if (isNotifyData) {
            view.getAdapter().notifyDataSetChanged();
        } else {
            view.setLayoutManager(layoutManager);
            view.setAdapter(adapter);
        }
    }

    @Override
    public void setChart(List<SingleItemBean> dataList) {
        ChartView view = findViewById(R.id.activity_home_report_single_chart);
        if (view == null) return;

        int count = dataList.size();
        if (count > 0) {
            // The chart's dose name and range come from the last entry in the list.
            SingleItemBean bean = dataList.get(count - 1);
            view.setDosName(bean.getDosename());
            String standard = bean.getStandardvalue();
            if (TextUtils.isEmpty(standard)) {
                view.setStandardMax(-1);
                view.setStandardMin(-1);
            } else {
                // "3.5-5.1" splits into min 3.5 and max 5.1. Text with no dash throws on va[1], so
                // both bounds fall back to -1.
                String[] va = standard.split("-");
                try {
                    view.setStandardMax(Double.parseDouble(va[1]));
                    view.setStandardMin(Double.parseDouble(va[0]));
                } catch (Exception e) {
                    view.setStandardMax(-1);
                    view.setStandardMin(-1);
                }
            }
        }

        // This runs even for an empty list, so the chart is refreshed with no points.
        view.notifyDataSetChanged(dataList);
    }

    @Override
    public void setChartNull() {
        ChartView view = findViewById(R.id.activity_home_report_single_chart);
        if (view == null) return;
        // Only the hint text is set, and any chart data stays as it was.
        String hint = getResources().getString(R.string.chart_null);
        view.setHintText(hint);
    }
}
