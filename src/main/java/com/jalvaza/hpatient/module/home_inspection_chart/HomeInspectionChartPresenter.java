/*
 * Loads the history of one test item into mData, which is the same list handed to the list adapter
 * in initLayoutData and to the chart in assaySingle. initLayoutData wraps mData in an adapter with
 * a unit header and a loading layout, then hands it to the view. assaySingle appends the response
 * to mData, recomputes the static max and min, and has the view redraw the chart and refresh the
 * list. Each row is compared with the range text: red with an arrow when outside, green when
 * inside.
 */
package com.jalvaza.hpatient.module.home_inspection_chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.api.HttpParams;
import com.jalvaza.hpatient.bean.home_assay_single.SingleItemBean;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.DimenUtil;
import lib.quasar.widget.chart.paint.StockPaint;

public class HomeInspectionChartPresenter implements BasePresenter {

    private final ArrayList<SingleItemBean> mData = new ArrayList<>();

    void assaySingle(HomeInspectionChartView viewCallback, String itemName) {
        if (viewCallback == null) return;

        request(HttpClient.getSingleHolder().getHttpService().assaySingle(HttpParams.assaySingle(itemName)), new OnModelAcceptChangeListener<List<SingleItemBean>>() {
            @Override
            public void modelSucc(List<SingleItemBean> dataList, String timestamp) {
                // A null or empty response is routed to modelFail, so the chart shows its no-data
                // hint instead of an empty plot.
                if (dataList == null || dataList.size() == 0) {
                    modelFail();
                    return;
                }
                // The response is appended rather than replacing the list, so rows pile up if the
                // request runs again.
                mData.addAll(dataList);
                setMaxMinValue();
                viewCallback.setChart(mData);
                // True with null arguments only notifies the adapter that initLayoutData
                // installed.
                viewCallback.setRecycler(true, null, null);
            }

            @Override
            public void modelFail() {
                viewCallback.setChartNull();
            }
        });
    }

    /**
     * These are static, so one pair is shared by every presenter instance and can be read without
     * a reference to one.
     */
    private static float maxValue;
    private static float minValue;

    public static float getMaxValue() {
        return maxValue;
    }

    public static void setMaxValue(float value) {
        maxValue = value;
    }

    public static float getMinValue() {
        return minValue;
    }

    public static void setMinValue(float value) {
        minValue = value;
    }

    /**
     * Both bounds start at -1 and only move outward. For values 4.2 and 5.0, max becomes 5.0 but
     * min stays -1, because min changes only for values below -1.
     */
    void setMaxMinValue() {
        setMaxValue(-1);
        setMinValue(-1);
        for (SingleItemBean bean : mData) {
            // Uses the plotted value, so a value that is not a number counts as 0.
            float f = bean.getValue();
            if (f > getMaxValue()) {
                setMaxValue(f);
            }
            if (f < getMinValue()) {
                setMinValue(f);
            }
        }
    }

    @Override
    public void recycler() {

    }

    public void initLayoutData(HomeInspectionChartView view, String unit, String standardValue) {
        if (view == null) return;

        // Each row shows one record's value and date, using the range text passed in from the
        // intent.
        BaseCommonAdapter<SingleItemBean> adapter = new BaseCommonAdapter<SingleItemBean>(mData, R.layout.activity_home_inspection_chart_child) {
            @Override
            protected void onNext(RecyclerHolder recyclerHolder, SingleItemBean singleItemBean, int p) {

                String date = singleItemBean.getInspectiondate();
                float max;
                float min;
                double itemValue = 0;
                // Range and value are parsed again for every bound row.
                String[] va = standardValue.split("-");
                try {
                    max = Float.parseFloat(va[1]);
                    min = Float.parseFloat(va[0]);
                    itemValue = Double.parseDouble(singleItemBean.getItemvalue());
                } catch (Exception e) {
                    max = (-1);
                    min = (-1);
                }
                // A row whose date is empty or shorter than ten characters returns before any text
                // is written to it.
                if ("".equals(date) || date.length() < 10) {
                    return;
                }
                // Only the first ten characters of the date are shown.
                date = date.substring(0, 10);
                // -1 marks a missing or bad range, or a value that is not a number; then the value
                // is shown plain with no colour or arrow.
                if (max != -1 && min != -1) {
                    // With range "3.5-5.1", "3.2" shows as red "3.2↓", "5.6" as red "5.6↑", and
                    // "4.0" as green; values equal to a bound count as inside.
                    if (itemValue < min) {
                        ((TextView) recyclerHolder.getView(R.id.activity_home_report_single_child_value)).setTextColor(StockPaint.RED);
                        view.setText(recyclerHolder, R.id.activity_home_report_single_child_value, singleItemBean.getItemvalue() + "↓");
                    } else if (itemValue > max) {
                        ((TextView) recyclerHolder.getView(R.id.activity_home_report_single_child_value)).setTextColor(StockPaint.RED);
                        view.setText(recyclerHolder, R.id.activity_home_report_single_child_value, singleItemBean.getItemvalue() + "↑");
                    } else {
                        ((TextView) recyclerHolder.getView(R.id.activity_home_report_single_child_value)).setTextColor(StockPaint.GREEN);
                        view.setText(recyclerHolder, R.id.activity_home_report_single_child_value, singleItemBean.getItemvalue());
                    }
                } else {
                    view.setText(recyclerHolder, R.id.activity_home_report_single_child_value, singleItemBean.getItemvalue());
                }
                view.setText(recyclerHolder, R.id.activity_home_report_single_child_time, date);
            }
        };

        Context context = BaseApp.getContext();

        // Header row 46dp high showing the unit through a format string.
        View head = LayoutInflater.from(context).inflate(R.layout.activity_home_inspection_chart_head, null);
        int h = DimenUtil.dp2px(46);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        head.setLayoutParams(params);
        TextView headText = head.findViewById(R.id.activity_home_assay_single_head);
        headText.setText(context.getResources().getString(R.string.home_assay_single_unit, unit));
        adapter.addHead(head);

        // The loading layout is given to the adapter before the adapter reaches the view.
        adapter.setNullView(context, R.layout.layout_recycler_loading);
        // False selects the install path of setRecycler.
        view.setRecycler(false, adapter, new CrashLinearLayoutManager(context));
    }
}
