/*
 * Backs the blood pressure screen by keeping one in-memory list of readings, mDatas, which the
 * RecyclerView adapter built in initList shows and which bloodpressureList refills from the server
 * for the chosen day. saveBloodpressure, modifyBloodpressure and deleteBloodpressure change mDatas
 * first, then send that day's list with a warning flag to the same save request, and undo the
 * local change if the request fails. Results reach the screen only through BloodpressureView calls
 * such as setChart, setChartNull, refreshList and changeBottomLine. getResult turns the first
 * reading into an Intent for the caller, and in multi-user mode the list is read-only and loads
 * several groups at once.
 */
package com.jalvaza.hpatient.module.home_bloodpressure;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_bloodpressure.BloodpressureItemBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarBPBean;
import com.jalvaza.hpatient.dialog.CalendarDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.base.frame.OnModelChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.chart.ChartView;

import okhttp3.RequestBody;

public class BloodpressurePresenter implements BasePresenter {

    /**
     * 存储血压数据的集合
     */
    private final LinkedList<BloodpressureItemBean> mDatas = new LinkedList<>();

    /**
     * 初始化时间
     *
     * @param mView 血压数据对应的View
     * @param dateText 日期
     * @param timeText 时间
     */
    void initTime(BloodpressureView mView, TextView dateText, TextView timeText) {
        // Each label is optional; a null view is skipped, so callers can fill only the date or
        // only the time.
        if (dateText != null) {
            mView.setText(dateText, getCalendar());
        }
        if (timeText != null) {
            mView.setText(timeText, getMinuteLittle());
        }
    }

    /**
     * 初始化垂直列表
     *
     * @param mView 血压数据对应的View
     * @param recyclerView 血压列表对应的RecyclerView
     * @param isMultiUser 是否为多组数据模式（只读）
     */
    void initList(final BloodpressureView mView, final RecyclerView recyclerView,
            final boolean isMultiUser) {
        // Nothing is built unless both the view and the RecyclerView are given; the adapter is
        // handed mDatas, and the other methods change that list and then call refreshList.
        if (mView != null && recyclerView != null) {
            BaseCommonAdapter<BloodpressureItemBean> adapter =
                    new BaseCommonAdapter<BloodpressureItemBean>(
                            mDatas, R.layout.activity_home_bloodpressure_type_child) {

                        // Binds one reading per row: its time, the entered value, and the state
                        // text with its color; getLogtime receives the inverse of isMultiUser.
                        @Override
                        protected void onNext(RecyclerHolder holder, BloodpressureItemBean bean,
                                int position) {
                            /** 设置血压的时间 **/
                            mView.setText(holder, R.id.home_bloodpressure_child_time,
                                    bean.getLogtime(!isMultiUser));

                            /** 显示用户输入的血压 **/
                            mView.setText(holder, R.id.home_bloodpressure_child_input,
                                    bean.getInput());

                            /** 设置对应血压的状态 **/
                            mView.setText(holder, R.id.home_bloodpressure_child_state,
                                    bean.getState());
                            mView.setTextColor(holder, R.id.home_bloodpressure_child_state,
                                    bean.getBloodpressureColor());

                            // In multi-user mode rows get no click or long-click handlers, which
                            // keeps that list read-only.
                            if (isMultiUser) {
                                return;
                            }

                            /** 添加弹出click事件 **/
                            holder.setOnClickListener(R.id.home_bloodpressure_child_input,
                                    v -> {
                                        // Tapping the value opens the edit input with the row
                                        // position and the stored systolic and diastolic strings;
                                        // modifyBloodpressure later uses that position as an index
                                        // into mDatas.
                                        String high = bean.getRecord_systolic();
                                        mView.showInput(position, high,
                                                bean.getRecord_diastolic());
                                    });

                            /** 删除血压记录 **/
                            holder.setOnLongClickListener(v -> {
                                        // A long press on any of the three row views asks for
                                        // deletion; returning true consumes the event, so no
                                        // normal click follows.
                                        mView.showDelete(position);
                                        return true;
                                    }, R.id.home_bloodpressure_child_time,
                                    R.id.home_bloodpressure_child_input,
                                    R.id.home_bloodpressure_child_state);
                        }
                    };
            // The header row is full width and fixed at 32dp high, and it is added before the
            // adapter is attached to the RecyclerView.
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            DimenUtil.dp2px(32));
            View itemHeader = LayoutInflater.from(BaseApp.getContext())
                    .inflate(R.layout.activity_home_bloodpressure_type_head, null);
            itemHeader.setLayoutParams(layoutParams);
            adapter.addHead(itemHeader);
            mView.setRecycler(recyclerView, adapter,
                    new CrashLinearLayoutManager(BaseApp.getContext()));
        }
    }

    /**
     * 标记日历
     *
     * @param dialog 日历Dialog
     * @param year 年
     * @param month 月
     * @param firstDay 月初
     * @param lastDay 月末
     */
    final void schemelList(CalendarDialog dialog, String year, String month, String firstDay,
            String lastDay) {
        // Queries the range from firstDay to lastDay of the given month, each date built from the
        // date_calendar string resource, so the calendar can mark the days that have blood
        // pressure records.
        HashMap<String, Object> params = new HashMap<>();
        params.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar, year,
                month, firstDay));
        params.put("end_date", BaseApp.getResource().getString(R.string.date_calendar, year,
                month, lastDay));
        params.put("daily_itemname", "json_bloodpressure");
        RequestBody body = createParams(params, "00030009");
        request(HttpClient.getSingleHolder().getHttpService().schemeBPList(body),
                new OnModelAcceptChangeListener<List<CalendarBPBean>>() {

                    @Override
                    public void modelSucc(List<CalendarBPBean> bean, String hint) {
                        // The returned list is handed to the calendar view as its scheme data
                        // without filtering.
                        dialog.getCalendarView().setScheme(bean);
                    }
                });
    }

    /**
     * 加载血压数据
     *
     * @param mView 历史血压数据对应的View
     * @param monitorChart 历史血压数据描述图表
     * @param recyclerView 血压列表
     * @param isMultiUser 是否为多组数据模式
     */
    void bloodpressureList(final BloodpressureView mView, final ChartView monitorChart,
            final RecyclerView recyclerView, final boolean isMultiUser) {
        // All three views are needed, and an empty date from the view stops the load with a toast
        // before any request is sent.
        if (mView != null && monitorChart != null && recyclerView != null) {
            /** 获取血压数据的时间 **/
            String inputTime = mView.getDate();
            if (TextUtils.isEmpty(inputTime)) {
                ToastUtil.showCenterToast("时间格式不正确");
                return;
            }

            HashMap<String, Object> params = new HashMap<>();
            // The date shown on screen passes through getDate before it is sent as record_date.
            params.put("record_date", getDate(inputTime));
            params.put("daily_itemname", "json_bloodpressure");

            if (isMultiUser) {
                // Multi-user mode asks for up to 100 entries and expects a list of maps, each
                // mapping a key to a list of readings.
                params.put("num", "100");
                RequestBody body = createParams(params, "00030003");
                request(HttpClient.getSingleHolder().getHttpService().bloodpressureListMulit(body),
                        new OnModelAcceptChangeListener<List<HashMap<String, ArrayList<BloodpressureItemBean>>>>() {

                            @Override
                            public void modelStart() {
                                // Clearing here empties the list the adapter shows, so rows from
                                // an earlier load are dropped before this one fills it.
                                mDatas.clear();
                            }

                            @Override
                            public void modelSucc(
                                    List<HashMap<String, ArrayList<BloodpressureItemBean>>> bean,
                                    String hint) {
                                // A null or empty response takes the same path as a failure: the
                                // chart_null message and a bottom line update.
                                if (bean == null || bean.size() == 0) {
                                    modelFail();
                                    return;
                                }

                                checkData(mView);

                                // The lists in each map are merged into mDatas; an empty map or an
                                // empty value set is skipped rather than failing the whole load.
                                for (HashMap<String, ArrayList<BloodpressureItemBean>> maps : bean) {
                                    if (maps == null || maps.size() == 0) {
                                        continue;
                                    }

                                    Collection<ArrayList<BloodpressureItemBean>> collection =
                                            maps.values();
                                    if (collection == null || collection.size() == 0) {
                                        continue;
                                    }
                                    for (ArrayList<BloodpressureItemBean> list : collection) {
                                        // The skip checks apply only when a map holds exactly one
                                        // list: that list being null or empty, or holding one null
                                        // reading, is ignored; with several lists every element is
                                        // added as it is.
                                        if (collection.size() == 1 && (list == null || list.size()
                                                == 0)) {
                                            continue;
                                        }
                                        for (BloodpressureItemBean itemBean : list) {
                                            if (collection.size() == 1 && list.size() == 1
                                                    && itemBean == null) {
                                                continue;
                                            }
                                            mDatas.add(itemBean);
                                        }
                                    }
                                    // Sorts newest first by comparing the record_datetime strings
                                    // in reverse order, ignoring case; for two records that differ
                                    // only in time, 10:30 comes before 09:15. The sort runs after
                                    // each merged map, so the list is fully ordered after the last
                                    // map.
                                    Collections.sort(mDatas,
                                            (itemBean1, itemBean2) ->
                                                    itemBean2.getRecord_datetime()
                                                            .compareToIgnoreCase(
                                                                    itemBean1.getRecord_datetime()));
                                }
                            }

                            @Override
                            public void modelFail() {
                                checkData(mView);

                                mView.setChartNull(monitorChart, R.string.chart_null);
                            }

                            @Override
                            public void modelComplete() {
                                // Chooses between chart and placeholder from what mDatas holds at
                                // this point: with readings the chart is drawn from them, and with
                                // none the chart_null message is shown.
                                if (mDatas == null || mDatas.size() == 0) {
                                    mView.setChartNull(monitorChart, R.string.chart_null);
                                    checkData(mView);
                                } else {
                                    mView.setChart(monitorChart, mDatas);
                                    checkData(mView);
                                }

                                /** 刷新血压列表的一些状态 **/
                                mView.refreshList(recyclerView);
                            }
                        });
            } else {
                // The single-user path receives one map from keys to lists instead of a list of
                // maps.
                RequestBody body = createParams(params, "00030002");
                request(HttpClient.getSingleHolder().getHttpService().bloodpressureList(body),
                        new OnModelAcceptChangeListener<HashMap<String, ArrayList<BloodpressureItemBean>>>() {

                            @Override
                            public void modelStart() {
                                mDatas.clear();
                            }

                            @Override
                            public void modelSucc(
                                    HashMap<String, ArrayList<BloodpressureItemBean>> bean,
                                    String hint) {
                                if (bean == null) {
                                    modelFail();
                                    return;
                                }

                                checkData(mView);


                                // Unlike the multi-user path, an empty value set here reports
                                // failure instead of being skipped.
                                Collection<ArrayList<BloodpressureItemBean>> collection =
                                        bean.values();
                                if (collection == null || collection.size() == 0) {
                                    modelFail();
                                    return;
                                }

                                for (ArrayList<BloodpressureItemBean> temp : collection) {
                                    // With one list, a null or empty list, or a single null
                                    // reading, ends processing through modelFail before anything
                                    // is added; otherwise every reading is appended.
                                    if (collection.size() == 1 && (temp == null || temp.size() == 0)) {
                                        modelFail();
                                        return;
                                    }
                                    for (BloodpressureItemBean itemBean : temp) {
                                        if (collection.size() == 1 && temp.size() == 1
                                                && itemBean == null) {
                                            modelFail();
                                            return;
                                        }
                                        mDatas.add(itemBean);
                                    }
                                }

                                // Uses the same newest-first order as the multi-user path, applied
                                // once after all lists are merged.
                                Collections.sort(mDatas,
                                        (itemBean1, itemBean2) -> itemBean2.getRecord_datetime()
                                                .compareToIgnoreCase(itemBean1.getRecord_datetime()));
                            }

                            @Override
                            public void modelFail() {
                                mView.setChartNull(monitorChart, R.string.chart_null);
                                checkData(mView);
                            }

                            @Override
                            public void modelComplete() {
                                if (mDatas == null || mDatas.size() == 0) {
                                    mView.setChartNull(monitorChart, R.string.chart_null);
                                    checkData(mView);
                                } else {
                                    mView.setChart(monitorChart, mDatas);
                                    checkData(mView);
                                }

                                /** 刷新血压列表的一些状态 **/
                                mView.refreshList(recyclerView);
                            }
                        });
            }
        }
    }

    /**
     * 删除血压数据
     *
     * @param mView 历史血压数据对应的View
     * @param bloodpressureChart 历史血压数据描述图表
     * @param bloodpressureList 血压列表
     * @param position 删除数据的位置
     */
    void deleteBloodpressure(final BloodpressureView mView, final ChartView bloodpressureChart,
            final RecyclerView bloodpressureList, final int position) {
        // The reading is removed locally first and kept in itemBean, so modelFail can put it back
        // at the same index.
        final BloodpressureItemBean itemBean = mDatas.get(position);
        mDatas.remove(position);

        // warn_sign becomes "1" as soon as any remaining reading reports isWarning, and otherwise
        // stays "0"; once it is "1" the guard keeps later readings from changing it. For example,
        // readings flagged false, true, false give "1".
        String warn_sign = "0";
        for (BloodpressureItemBean bean : mDatas) {
            if ("0".equals(warn_sign) && bean.isWarning()) {
                warn_sign = "1";
            }
        }

        // The request carries the whole remaining list for the shown day under that day's key, not
        // just the removed entry.
        HashMap<String, List<BloodpressureItemBean>> datas = new HashMap<>();
        datas.put(getDate(mView.getDate()), mDatas);
        HashMap<String, Object> params = new HashMap<>();
        params.put("record_date", getDate(mView.getDate()));
        // When the last reading is removed, datas is sent as an empty string instead of a map
        // holding an empty list.
        if (mDatas.size() == 0) {
            params.put("datas", "");
        } else {
            params.put("datas", datas);
        }
        params.put("daily_itemname", "json_bloodpressure");
        params.put("bp_warn_sign", warn_sign);

        RequestBody body = createParams(params, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveBloodpressure(body),
                new OnModelChangeListener() {

                    @Override
                    public void modelSucc() {
                        // Chart and list are redrawn from mDatas, which already lacks the removed
                        // reading.
                        mView.setChart(bloodpressureChart, mDatas);
                        mView.refreshList(bloodpressureList);
                        ToastUtil.showCenterToast("删除血压成功");
                        checkData(mView);
                    }

                    @Override
                    public void modelFail() {
                        // Reinserting at the original position restores the order the list had
                        // before the delete, so row positions match mDatas again.
                        mDatas.add(position, itemBean);
                        ToastUtil.showCenterToast("删除血压失败");
                        checkData(mView);
                    }

                    @Override
                    public void modelComplete() {
                        super.modelComplete();
                        checkData(mView);
                    }
                });
    }

    /**
     * 检查血压数据是否需要显示底部的分割线
     *
     * @param mView 血压数据对应的View
     */
    private void checkData(BloodpressureView mView) {
        // The bottom divider is shown exactly when mDatas holds at least one reading.
        if (mDatas.size() > 0) {
            mView.changeBottomLine(true);
        } else {
            mView.changeBottomLine(false);
        }
    }

    /**
     * 修改血压数据
     *
     * @param mView 历史血压数据对应的View
     * @param bloodpressureChart 历史血压数据描述图表
     * @param bloodpressureList 血压列表
     * @param position 需要修改的血压数据
     * @param high 最新的高压
     * @param low 最新的低压
     */
    void modifyBloodpressure(final BloodpressureView mView,
            final ChartView bloodpressureChart, final RecyclerView bloodpressureList,
            final int position, final String high, final String low) {
        // A missing view or a position past the end of mDatas ends the edit without any message.
        if (mView == null || bloodpressureChart == null || bloodpressureList == null
                || position >= mDatas.size()) {
            return;
        }
        if (TextUtils.isEmpty(high)) {
            mView.toast(R.string.home_bloodpressure_waining1);
            return;
        }
        if (TextUtils.isEmpty(low)) {
            mView.toast(R.string.home_bloodpressure_waining2);
            return;
        }
        // Accepted ranges are systolic 50 to 300 and diastolic 30 to 120, and systolic must be
        // strictly greater. For example, 120 and 80 pass, while 90 and 90 pass both range checks
        // but are rejected by the last check with waining4.
        int highInt = Integer.parseInt(high);
        if (highInt < 50 || highInt > 300) {
            mView.toast(R.string.home_bloodpressure_waining1);
            return;
        }
        int lowInt = Integer.parseInt(low);
        if (lowInt < 30 || lowInt > 120) {
            mView.toast(R.string.home_bloodpressure_waining2);
            return;
        }
        if (highInt <= lowInt) {
            mView.toast(R.string.home_bloodpressure_waining4);
            return;
        }

        // The reading is changed in place before the request; the old strings are kept so
        // modelFail can restore them.
        BloodpressureItemBean itemBean = mDatas.get(position);
        final String oldHigh = itemBean.getRecord_systolic();
        final String oldLow = itemBean.getRecord_diastolic();
        itemBean.setRecord_systolic(high);
        itemBean.setRecord_diastolic(low);
        // The warning flag is computed after the new values are set, so it reflects the edited
        // reading.
        String warn_sign = "0";
        for (BloodpressureItemBean bean : mDatas) {
            if ("0".equals(warn_sign) && bean.isWarning()) {
                warn_sign = "1";
            }
        }

        // As with delete, the whole list for the day is sent under the shown date.
        HashMap<String, List<BloodpressureItemBean>> datas = new HashMap<>();
        datas.put(getDate(mView.getDate()), mDatas);
        HashMap<String, Object> params = new HashMap<>();
        params.put("record_date", getDate(mView.getDate()));
        params.put("datas", datas);
        params.put("daily_itemname", "json_bloodpressure");
        params.put("bp_warn_sign", warn_sign);

        RequestBody body = createParams(params, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveBloodpressure(body),
                new OnModelChangeListener() {

                    @Override
                    public void modelSucc() {
                        mView.setChart(bloodpressureChart, mDatas);
                        mView.refreshList(bloodpressureList);
                        ToastUtil.showCenterToast("修改血压成功");
                    }

                    @Override
                    public void modelFail() {
                        // The edit is undone by looking the reading up again at the same position;
                        // the chart and list are not redrawn here.
                        BloodpressureItemBean temp = mDatas.get(position);
                        temp.setRecord_systolic(oldHigh);
                        temp.setRecord_diastolic(oldLow);
                        ToastUtil.showCenterToast("修改血压失败");
                    }
                });
    }

    /**
     * 保存血压数据
     *
     * @param mView 血压数据对应的View
     * @param bloodpressureChart 测量血压的图表
     * @param bloodpressureList 测量血压的列表
     * @param highEdit 高压输入框
     * @param lowEdit 低压输入框
     */
    void saveBloodpressure(final BloodpressureView mView, final ChartView bloodpressureChart,
            final RecyclerView bloodpressureList, final EditText highEdit, final EditText lowEdit) {
        if (mView == null || bloodpressureChart == null || bloodpressureList == null) {
            return;
        }

        /** 获取血压测量的时间 **/
        String date = mView.getDate();
        // Date and time both come from the view, and a missing value shows the same
        // home_temperature_waining2 message for either one.
        if (TextUtils.isEmpty(date)) {
            mView.toast(R.string.home_temperature_waining2);
            return;
        }
        String time = mView.getTime();
        if (TextUtils.isEmpty(time)) {
            mView.toast(R.string.home_temperature_waining2);
            return;
        }

        // Each bad value clears only its own field, and an inverted pair clears both; the ranges
        // match modifyBloodpressure, systolic 50 to 300 and diastolic 30 to 120.
        String high = mView.getHigh();
        if (TextUtils.isEmpty(high)) {
            mView.toast(R.string.home_bloodpressure_waining1);
            highEdit.getText().clear();
            return;
        } else {
            int highInt = Integer.parseInt(high);
            if (highInt < 50 || highInt > 300) {
                mView.toast(R.string.home_bloodpressure_waining1);
                highEdit.getText().clear();
                return;
            }
        }
        String low = mView.getLow();
        if (TextUtils.isEmpty(low)) {
            mView.toast(R.string.home_bloodpressure_waining2);
            lowEdit.getText().clear();
            return;
        } else {
            int lowInt = Integer.parseInt(low);
            if (lowInt < 30 || lowInt > 120) {
                mView.toast(R.string.home_bloodpressure_waining2);
                lowEdit.getText().clear();
                return;
            }
        }
        // Both strings passed the checks above and are parsed again only for the ordering test;
        // equal values are rejected as well, for example 80 over 80.
        int highInt = Integer.parseInt(high);
        int lowInt = Integer.parseInt(low);
        if (lowInt >= highInt) {
            mView.toast(R.string.home_bloodpressure_waining4);
            highEdit.getText().clear();
            lowEdit.getText().clear();
            return;
        }

        // params2 groups readings by key for the request; list2 is registered first under the
        // selected day's key, so the loop below appends to it any reading whose getKey equals that
        // key.
        final HashMap<String, List<BloodpressureItemBean>> params2 = new HashMap<>();
        List<BloodpressureItemBean> list2 = new ArrayList<>();
        // The new reading takes its unit from the home_bloodpressure_unit resource and a datetime
        // built from the chosen date and time.
        BloodpressureItemBean itemBean = new BloodpressureItemBean();
        itemBean.setRecord_systolic(high);
        itemBean.setRecord_diastolic(low);
        itemBean.setRecord_dose(
                BaseApp.getContext().getResources().getString(R.string.home_bloodpressure_unit));
        itemBean.setRecord_datetime(getDate(date, time));
        params2.put(getDate(date), list2);
        // The new record is put in mDatas before the request is sent and is removed again on
        // failure.
        mDatas.addFirst(itemBean);

        // One pass computes the warning flag, which includes the new reading, and groups every
        // reading by getKey into params2, creating a list the first time a key is seen.
        String warn_sign = "0";
        for (BloodpressureItemBean bean : mDatas) {
            if ("0".equals(warn_sign) && bean.isWarning()) {
                warn_sign = "1";
            }
            String key = bean.getKey();
            if (params2.containsKey(key)) {
                List<BloodpressureItemBean> list = params2.get(key);
                list.add(bean);
            } else {
                List<BloodpressureItemBean> list = new ArrayList<>();
                list.add(bean);
                params2.put(key, list);
            }
        }
        // addFirst put the new reading at the top; this sort moves it to its place in the
        // newest-first order that the load path also uses.
        Collections.sort(mDatas,
                (itemBean1, itemBean2) -> itemBean2.getRecord_datetime()
                        .compareToIgnoreCase(itemBean1.getRecord_datetime()));

        HashMap<String, Object> params = new HashMap<>();
        params.put("record_date", getDate(date));
        params.put("datas", params2);
        params.put("daily_itemname", "json_bloodpressure");
        params.put("bp_warn_sign", warn_sign);

        RequestBody body = createParams(params, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveBloodpressure(body),
                new OnModelChangeListener() {

                    @Override
                    public void modelSucc() {
                        // On success both inputs are emptied and lose focus before the chart and
                        // list are redrawn with the new reading.
                        highEdit.getText().clear();
                        highEdit.clearFocus();
                        lowEdit.getText().clear();
                        lowEdit.clearFocus();
                        mView.setChart(bloodpressureChart, mDatas);
                        mView.refreshList(bloodpressureList);
                        ToastUtil.showCenterToast("添加血压成功");
                        checkData(mView);
                    }

                    @Override
                    public void modelFail() {
                        // remove(Object) finds the added reading wherever the sort moved it; the
                        // chart and list are not redrawn here.
                        mDatas.remove(itemBean);
                        ToastUtil.showCenterToast("添加血压失败");
                    }

                    @Override
                    public void modelComplete() {
                        mView.clearInput();
                    }
                });
    }

    /**
     * Returns null when no position was given (-1) or there are no readings. Otherwise the Intent
     * carries that position and the first reading of mDatas, the latest under the newest-first
     * sort, as systolic and diastolic joined by File.separator; for example, 120 and 80 become
     * 120/80 on Android.
     */
    Intent getResult(BloodpressureView mView, int position) {
        if (position == -1 || mDatas.size() == 0) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra("POSITION", position);
        BloodpressureItemBean itemBean = mDatas.get(0);
        intent.putExtra("INPUT", itemBean.getRecord_systolic() + File.separator
                + itemBean.getRecord_diastolic());
        return intent;
    }

    @Override
    public void recycler() {

    }
}
