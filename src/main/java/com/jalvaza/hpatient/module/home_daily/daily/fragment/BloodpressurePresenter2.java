/*
 * Keeps one day's blood pressure readings in an in-memory list that feeds both a recycler list and
 * a chart, and keeps that list in step with the server. Loading sends a single-day or multi-day
 * request, chosen by a flag, then flattens the nested maps it gets back into the list and sorts it
 * newest first. Add, modify and delete first change the list locally, then send the whole list for
 * the date as one save request, and undo the local change if the request fails. A separate request
 * marks days in a calendar dialog. Each request that shows the loading dialog keeps it visible for
 * about a second at least, using the shared handler.
 */
package com.jalvaza.hpatient.module.home_daily.daily.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_bloodpressure.BloodpressureItemBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarBPBean;
import com.jalvaza.hpatient.dialog.CalendarDialog;
import com.jalvaza.hpatient.module.home_bloodpressure.BloodpressureView;
import com.jalvaza.hpatient.module.home_daily.daily.HomeDailyActivity2;
import com.jalvaza.hpatient.utils.DialogManager;

import io.reactivex.Observable;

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
import lib.quasar.base.http.HttpResult;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.chart.ChartView;

import okhttp3.RequestBody;

public class BloodpressurePresenter2 implements BasePresenter {

    /**
     * The one list behind the adapter built in initList, the chart and every request callback. The
     * adapter wraps this same instance, so any change here shows up in the rows after refreshList.
     * After loading or adding it is sorted newest first, and getResult relies on that order.
     */
    private final LinkedList<BloodpressureItemBean> mDatas = new LinkedList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that creates the presenter, so the
     * delayed dialog cancels run on that thread.
     */
    private android.os.Handler handler = new android.os.Handler();

    /**
     * Either text view may be null, and a null one is simply left unset.
     */
    void initTime(BloodpressureView view, TextView date, TextView time) {
        if (date != null) view.setText(date, getCalendar());
        if (time != null) view.setText(time, getMinuteLittle());
    }

    /**
     * When type is true, the rows are read-only: the time is shown with getLogtime(false) and no
     * click or long-click listeners are bound. The position passed to onNext is handed on to
     * showInput and showDelete. modifyBloodpressure and deleteBloodpressure later use a position
     * as an index into mDatas.
     */
    void initList(final BloodpressureView view, RecyclerView recycler, final boolean type) {
        if (view == null || recycler == null) return;
        final BaseCommonAdapter<BloodpressureItemBean> adapter = new BaseCommonAdapter<BloodpressureItemBean>
                (mDatas, R.layout.activity_home_bloodpressure_type_child) {
            @Override
            protected void onNext(RecyclerHolder holder, final BloodpressureItemBean item, final int position) {
                view.setText(holder, R.id.home_bloodpressure_child_time, item.getLogtime(!type));
                view.setText(holder, R.id.home_bloodpressure_child_input, item.getInput());
                view.setText(holder, R.id.home_bloodpressure_child_state, item.getState());
                view.setTextColor(holder, R.id.home_bloodpressure_child_state, item.getBloodpressureColor());
                // Read-only rows return here, before any listener is set, so they can be neither
                // edited nor deleted.
                if (type) return;
                // A tap on the value opens the editor, pre-filled with this row's systolic and
                // diastolic values.
                holder.setOnClickListener(R.id.home_bloodpressure_child_input, v -> {
                    String account = item.getRecord_systolic();
                    view.showInput(position, account, item.getRecord_diastolic());
                });
                // A long press on any of the three child views asks to delete this row. Returning
                // true consumes the event, so no click follows it.
                holder.setOnLongClickListener(v -> {
                    view.showDelete(position);
                    return true;
                }, R.id.home_bloodpressure_child_time, R.id.home_bloodpressure_child_input,
                        R.id.home_bloodpressure_child_state);
            }
        };
        //设置头部分隔
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(32));
        // The header is inflated with no parent, which drops the layout params from the XML. That
        // is why the 32dp params are set by hand on the next line.
        View head = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_bloodpressure_type_head, null);
        head.setLayoutParams(params);
        adapter.addHead(head);
        view.setRecycler(recycler, adapter, new CrashLinearLayoutManager(BaseApp.getContext()));
    }

    /**
     * Both dates share the year and month and differ only in the day, so one request covers a
     * range inside a single month. The list it returns is handed to the dialog's calendar view as
     * its scheme.
     */
    final void schemelList(final CalendarDialog dialog, String year, String beginMonth,
                           String beginDay, String endDay, HomeDailyActivity2 activity) {
        HashMap<String, Object> requestMap = new HashMap<>(3);
        requestMap.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar,
                year, beginMonth, beginDay));
        requestMap.put("end_date", BaseApp.getResource().getString(R.string.date_calendar,
                year, beginMonth, endDay));
        requestMap.put("daily_itemname", "json_bloodpressure");
        RequestBody body = createParams(requestMap, "00030009");
        Observable<HttpResult<List<CalendarBPBean>>> observable = HttpClient.getSingleHolder().getHttpService().schemeBPList(body);
        DialogManager.showLoading(activity);
        // The start time is captured before the request is sent, so the callbacks can tell how
        // long the loading dialog has been visible.
        long lastClickTime = System.currentTimeMillis();
        request(observable, new OnModelAcceptChangeListener<List<CalendarBPBean>>() {
            @Override
            public void modelSucc(List<CalendarBPBean> result, String msg) {
                // If the response arrives within 1000 ms, the cancel is posted 1000 ms later;
                // otherwise the dialog closes at once. Example: a reply after 300 ms closes the
                // dialog at about 1300 ms, and a reply after 1500 ms closes it at 1500 ms.
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    handler.postDelayed(()->  DialogManager.calcelLoading(), 1000);
                else
                    DialogManager.calcelLoading();
                // The scheme is applied at once, without waiting for the delayed dialog cancel.
                dialog.getCalendarView().setScheme(result);
            }

            @Override
            public void modelFail() {
                DialogManager.calcelLoading();
            }
        });
    }


    /**
     * mMulit picks the request. The multi form sends num "100" with code "00030003" and gets back
     * a list of maps; the single form sends code "00030002" and gets back one map. Both forms
     * clear mDatas when the request starts, refill it on success and draw the chart and list on
     * completion.
     */
    void bloodpressureList(final BloodpressureView view, final ChartView chart, final RecyclerView recycler, boolean mMulit) {
        if (view == null || chart == null || recycler == null) return;
        String bloodpressureDate = view.getDate();
        // An empty date stops here, before any request, and leaves mDatas and the chart as they
        // were.
        if (TextUtils.isEmpty(bloodpressureDate)) {
            ToastUtil.showCenterToast("时间格式不正确");
            return;
        }

        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("record_date", getDate(bloodpressureDate));
        requestMap.put("daily_itemname", "json_bloodpressure");

        if (mMulit) {
            requestMap.put("num", "100");
            RequestBody bodyMulit = createParams(requestMap, "00030003");
            request(HttpClient.getSingleHolder().getHttpService().bloodpressureListMulit(bodyMulit),
                    new OnModelAcceptChangeListener<List<HashMap<String, ArrayList<BloodpressureItemBean>>>>() {
                        @Override
                        public void modelFail() {
                            checkData(view);
                            view.setChartNull(chart, R.string.chart_null);
                        }

                        @Override
                        public void modelStart() {
                            // Clearing when the request starts makes the results replace the old
                            // readings instead of being added to them.
                            mDatas.clear();
                        }

                        @Override
                        public void modelSucc(List<HashMap<String, ArrayList<BloodpressureItemBean>>> result, String msg) {
                            // A null or empty list goes through modelFail, which sets the
                            // empty-chart placeholder and turns the bottom line off.
                            if (result == null || result.size() == 0) {
                                modelFail();
                                return;
                            }
                            checkData(view);
                            for (HashMap<String, ArrayList<BloodpressureItemBean>> map : result) {
                                // Empty maps from the server are skipped, and the loop moves on to
                                // the next day.
                                if (map == null || map.size() == 0) continue;
                                Collection<ArrayList<BloodpressureItemBean>> collection = map.values();
                                if (collection == null || collection.size() == 0) continue;
                                for (ArrayList<BloodpressureItemBean> beans : collection) {
                                    // An empty list is skipped only when it is the map's only
                                    // value; when a map has several values, each list is iterated
                                    // as it stands.
                                    if (collection.size() == 1 && (beans == null || beans.size() == 0))
                                        continue;
                                    for (BloodpressureItemBean bean : beans) {
                                        // A lone null reading is skipped only when there is one
                                        // list holding one entry; in every other case entries are
                                        // added as they come.
                                        if (collection.size() == 1 && beans.size() == 1 && bean == null)
                                            continue;
                                        mDatas.add(bean);
                                    }
                                }
                                // Sorts in descending, case-insensitive string order of
                                // getRecord_datetime, so "…08:30" comes before "…07:15". The sort
                                // runs again after each map, and only the order after the last map
                                // matters.
                                Collections.sort(mDatas, (o, o2) -> o2.getRecord_datetime().
                                        compareToIgnoreCase(o.getRecord_datetime()));
                            }
                        }

                        @Override
                        public void modelComplete() {
                            // mDatas is final and created with the presenter, so only the size
                            // check can decide this branch.
                            if (mDatas == null || mDatas.size() == 0) {
                                view.setChartNull(chart, R.string.chart_null);
                                checkData(view);
                            } else {
                                view.setChart(chart, mDatas);
                                checkData(view);
                            }
                            // The list is refreshed in both branches, so an empty result also
                            // clears old rows from the screen.
                            view.refreshList(recycler);
                        }
                    });
        } else {
            RequestBody body = createParams(requestMap, "00030002");
            request(HttpClient.getSingleHolder().getHttpService().bloodpressureList(body),
                    new OnModelAcceptChangeListener<HashMap<String, ArrayList<BloodpressureItemBean>>>() {
                        @Override
                        public void modelFail() {
                            view.setChartNull(chart, R.string.chart_null);
                            checkData(view);
                        }

                        @Override
                        public void modelStart() {
                            mDatas.clear();
                        }

                        @Override
                        public void modelSucc(HashMap<String, ArrayList<BloodpressureItemBean>> result, String msg) {
                            // Unlike the multi form, the single form treats an empty day as a
                            // failure and stops parsing.
                            if (result == null) {
                                modelFail();
                                return;
                            }
                            checkData(view);
                            Collection<ArrayList<BloodpressureItemBean>> collection = result.values();
                            if (collection == null || collection.size() == 0) {
                                modelFail();
                                return;
                            }
                            for (ArrayList<BloodpressureItemBean> beans : collection) {
                                // A map whose only value is empty counts as no data and goes
                                // through modelFail.
                                if (collection.size() == 1 && (beans == null || beans.size() == 0)) {
                                    modelFail();
                                    return;
                                }
                                for (BloodpressureItemBean bean : beans) {
                                    if (collection.size() == 1 && beans.size() == 1 && bean == null) {
                                        modelFail();
                                        return;
                                    }
                                    mDatas.add(bean);
                                }
                            }
                            // Same newest-first string sort as the multi form, here done once
                            // after every reading is added.
                            Collections.sort(mDatas, (o, o2) -> o2.getRecord_datetime().
                                    compareToIgnoreCase(o.getRecord_datetime()));
                        }

                        @Override
                        public void modelComplete() {
                            if (mDatas == null || mDatas.size() == 0) {
                                view.setChartNull(chart, R.string.chart_null);
                                checkData(view);
                            } else {
                                view.setChart(chart, mDatas);
                                checkData(view);
                            }
                            view.refreshList(recycler);
                        }
                    });
        }
    }

    /**
     * The row is removed before the request is sent, and the remaining list is saved as the full
     * record for the date. position must be a valid index into mDatas, or get throws.
     */
    void deleteBloodpressure(final BloodpressureView view,
                             final ChartView chart,
                             final RecyclerView recycler,
                             final int position,
                             HomeDailyActivity2 activity) {
        BloodpressureItemBean deleteItem = mDatas.get(position);
        mDatas.remove(position);

        // 重新计算血压警告信号
        String warnSign = "0";
        // The flag becomes "1" as soon as any remaining reading isWarning, and it never goes back
        // to "0". Example: readings normal, warning, normal give "1"; after deleting the only
        // warning reading it is "0".
        for (BloodpressureItemBean bean : mDatas) {
            if ("0".equals(warnSign) && bean.isWarning()) {
                warnSign = "1";
            }
        }
        // The map holds the live mDatas list under the request date, not a copy of it.
        HashMap<String, List<BloodpressureItemBean>> datas = new HashMap<>(1);
        datas.put(getDate(view.getDate()), mDatas);
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("record_date", getDate(view.getDate()));
        // Once the last reading is deleted, an empty string is sent for datas instead of a map.
        if (mDatas.size() == 0) requestMap.put("datas", "");
        else requestMap.put("datas", datas);
        requestMap.put("daily_itemname", "json_bloodpressure");
        requestMap.put("bp_warn_sign", warnSign);
        RequestBody body = createParams(requestMap, "00030001");
        Observable<HttpResult<Object>> observable = HttpClient.getSingleHolder()
                .getHttpService().saveBloodpressure(body);
        DialogManager.showLoading(activity);
        long lastClickTime = System.currentTimeMillis();
        request(observable, new OnModelChangeListener() {
            @Override
            public void modelFail() {
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    handler.postDelayed(()->  DialogManager.calcelLoading(), 1000);
                else
                    DialogManager.calcelLoading();
                // The deleted reading goes back at its old index, which restores the old order as
                // long as nothing else changed mDatas meanwhile.
                mDatas.add(position, deleteItem);
                ToastUtil.showCenterToast("删除血压失败");
                checkData(view);
            }

            @Override
            public void modelSucc() {
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    handler.postDelayed(()->  DialogManager.calcelLoading(), 1000);
                else
                    DialogManager.calcelLoading();
                view.setChart(chart, mDatas);
                view.refreshList(recycler);
                ToastUtil.showCenterToast("删除血压成功");
                checkData(view);
            }

            @Override
            public void modelComplete() {
                // Completion also schedules a dialog cancel and refreshes the bottom line,
                // whatever the outcome was.
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    handler.postDelayed(()->  DialogManager.calcelLoading(), 1000);
                else
                    DialogManager.calcelLoading();
                super.modelComplete();
                checkData(view);
            }
        });
    }

    /**
     * The bottom line is turned on when there is at least one reading and off when the list is
     * empty.
     */
    private void checkData(BloodpressureView view) {
        if (mDatas.size() > 0) {
            view.changeBottomLine(true);
        } else {
            view.changeBottomLine(false);
        }
    }

    void modifyBloodpressure(final BloodpressureView view, final ChartView chart,
                             final RecyclerView recycler, final int position,
                             final String high, final String low, HomeDailyActivity2 activity) {
        // A position at or past the end of the list is ignored without any message.
        if (view == null || chart == null || recycler == null || position >= mDatas.size())
            return;
        if (TextUtils.isEmpty(high)) {
            view.toast(R.string.home_bloodpressure_waining1);
            return;
        }
        if (TextUtils.isEmpty(low)) {
            view.toast(R.string.home_bloodpressure_waining2);
            return;
        }
        // Both values are parsed as decimal integers, and parseInt throws NumberFormatException
        // for any other text.
        int hHigh = Integer.parseInt(high);
        // Systolic must lie in 50–300 and diastolic in 30–120, both bounds included. Example:
        // 130/85 passes, and 130/125 fails the diastolic check.
        if (hHigh < 50 || hHigh > 300) {
            view.toast(R.string.home_bloodpressure_waining1);
            return;
        }
        int hLow = Integer.parseInt(low);
        if (hLow < 30 || hLow > 120) {
            view.toast(R.string.home_bloodpressure_waining2);
            return;
        }
        // Equal values are rejected too, so 110/110 gets the warning.
        if (hHigh <= hLow) {
            view.toast(R.string.home_bloodpressure_waining4);
            return;
        }
        BloodpressureItemBean bloodpressureBean = mDatas.get(position);
        // The old values are kept so modelFail can put them back on the same object.
        final String oldHigh = bloodpressureBean.getRecord_systolic();
        final String oldLow = bloodpressureBean.getRecord_diastolic();
        // The reading is edited in place before the request is sent, so the payload built below
        // already holds the new values.
        bloodpressureBean.setRecord_systolic(high);
        bloodpressureBean.setRecord_diastolic(low);

        // 重新计算血压警告信号
        String warnSign = "0";
        for (BloodpressureItemBean bean : mDatas) {
            if ("0".equals(warnSign) && bean.isWarning()) {
                warnSign = "1";
            }
        }
        HashMap<String, List<BloodpressureItemBean>> dataMap = new HashMap<>(1);
        // The whole list for the day is sent under the date key, not only the edited reading.
        dataMap.put(getDate(view.getDate()), mDatas);

        HashMap<String, Object> requestMap = new HashMap<>(4);
        requestMap.put("record_date", getDate(view.getDate()));
        requestMap.put("datas", dataMap);
        requestMap.put("daily_itemname", "json_bloodpressure");
        requestMap.put("bp_warn_sign", warnSign);
        DialogManager.showLoading(activity);
        long lastClickTime = System.currentTimeMillis();
        RequestBody body = createParams(requestMap, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveBloodpressure(body),
                new OnModelChangeListener() {
                    @Override
                    public void modelFail() {
                        if (System.currentTimeMillis() - lastClickTime < 1000)
                            handler.postDelayed(()->  DialogManager.calcelLoading(), 1000);
                        else
                            DialogManager.calcelLoading();
                        // The undo looks the reading up by position again, so it expects mDatas to
                        // have the same order as when the request was sent.
                        BloodpressureItemBean bean = mDatas.get(position);
                        bean.setRecord_systolic(oldHigh);
                        bean.setRecord_diastolic(oldLow);
                        ToastUtil.showCenterToast("修改血压失败");
                    }

                    @Override
                    public void modelSucc() {
                        if (System.currentTimeMillis() - lastClickTime < 1000)
                            handler.postDelayed(()->  DialogManager.calcelLoading(), 1000);
                        else
                            DialogManager.calcelLoading();
                        // The chart and list are redrawn only on success; a failed edit puts the
                        // values back without a refresh.
                        view.setChart(chart, mDatas);
                        view.refreshList(recycler);
                        ToastUtil.showCenterToast("修改血压成功");
                    }
                });
    }

    void saveBloodpressure(final BloodpressureView view, final ChartView chart,
                           final RecyclerView recycler, final EditText etHigh,
                           final EditText etLow, HomeDailyActivity2 activity) {
        // Validates the input, adds a new reading to the front of mDatas, groups the whole list by
        // each reading's key, sorts it and sends the save request. The new reading is removed
        // again if the request fails.
        if (view == null || chart == null || recycler == null) return;
//  ************************************** 输入监控 **************************************
        String bloodpressureDate = view.getDate();
        if (TextUtils.isEmpty(bloodpressureDate)) {
            view.toast(R.string.home_temperature_waining2);
            return;
        }
        String bloodpressureTime = view.getTime();
        if (TextUtils.isEmpty(bloodpressureTime)) {
            view.toast(R.string.home_temperature_waining2);
            return;
        }
        String high = view.getHigh();
        if (TextUtils.isEmpty(high)) {
            view.toast(R.string.home_bloodpressure_waining1);
            // Only the field holding the bad value is cleared, so the other input stays as it is.
            etHigh.getText().clear();
            return;
        }
        int hHigh = Integer.parseInt(high);
        if (hHigh < 50 || hHigh > 300) {
            view.toast(R.string.home_bloodpressure_waining1);
            etHigh.getText().clear();
            return;
        }
        String low = view.getLow();
        if (TextUtils.isEmpty(low)) {
            view.toast(R.string.home_bloodpressure_waining2);
            etLow.getText().clear();
            return;
        }
        int hLow = Integer.parseInt(low);
        if (hLow < 30 || hLow > 120) {
            view.toast(R.string.home_bloodpressure_waining2);
            etLow.getText().clear();
            return;
        }
        // Here low is equal to or above high, so both fields are cleared, because either one could
        // be the wrong value.
        if (hLow >= hHigh) {
            view.toast(R.string.home_bloodpressure_waining4);
            etHigh.getText().clear();
            etLow.getText().clear();
            return;
        }
//  ************************************** 输入合法性 **************************************
        HashMap<String, List<BloodpressureItemBean>> dataMap = new HashMap<>();
        List<BloodpressureItemBean> dataList = new ArrayList<>();
        // The new reading gets its unit from resources and a datetime built from the chosen date
        // and time.
        BloodpressureItemBean addBean = new BloodpressureItemBean();
        addBean.setRecord_systolic(high);
        addBean.setRecord_diastolic(low);
        addBean.setRecord_dose(BaseApp.getContext().getResources().getString(R.string.home_bloodpressure_unit));
        addBean.setRecord_datetime(getDate(bloodpressureDate, bloodpressureTime));
        // The map starts with an empty list under the request date. The loop below then adds each
        // reading to the list for its own getKey(), which reuses this list when a key equals the
        // request date.
        dataMap.put(getDate(bloodpressureDate), dataList);
        // The reading is added to the front before the warning and grouping pass, so it counts
        // toward the flag and lands first in its group.
        mDatas.addFirst(addBean);
        String warnSign = "0";
        for (BloodpressureItemBean bean : mDatas) {
            if ("0".equals(warnSign) && bean.isWarning()) {
                warnSign = "1";
            }
            // Readings are grouped by their own key, so readings from other days in mDatas are
            // sent under their own dates.
            String mapKey = bean.getKey();
            if (dataMap.containsKey(mapKey)) {
                dataMap.get(mapKey).add(bean);
            } else {
                List<BloodpressureItemBean> middleList = new ArrayList<>();
                middleList.add(bean);
                dataMap.put(mapKey, middleList);
            }
        }
        // 按时间倒叙
        Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
        // The groups were filled before the sort above, so each group keeps the pre-sort order,
        // with the new reading first in its own group.
        HashMap<String, Object> requestMap = new HashMap<>(4);
        requestMap.put("record_date", getDate(bloodpressureDate));
        requestMap.put("datas", dataMap);
        requestMap.put("daily_itemname", "json_bloodpressure");
        requestMap.put("bp_warn_sign", warnSign);
        RequestBody body = createParams(requestMap, "00030001");
        Observable<HttpResult<Object>> observable = HttpClient.getSingleHolder().getHttpService().saveBloodpressure(body);
        DialogManager.showLoading(activity);
        long lastClickTime = System.currentTimeMillis();
        request(observable, new OnModelChangeListener() {
            @Override
            public void modelFail() {
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    handler.postDelayed(()->  DialogManager.calcelLoading(), 1000);
                else
                    DialogManager.calcelLoading();
                // remove(Object) takes out the first element equal to addBean. The sort since the
                // insert doesn't matter, because the element is found by value and not by index.
                mDatas.remove(addBean);
                ToastUtil.showCenterToast("添加血压失败");
            }

            @Override
            public void modelSucc() {
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    handler.postDelayed(()->  DialogManager.calcelLoading(), 1000);
                else
                    DialogManager.calcelLoading();
                // The inputs are cleared and lose focus only on success, so a failed save leaves
                // what the user typed.
                etHigh.getText().clear();
                etHigh.clearFocus();
                etLow.getText().clear();
                etLow.clearFocus();
                view.setChart(chart, mDatas);
                view.refreshList(recycler);
                ToastUtil.showCenterToast("添加血压成功");
                checkData(view);
            }

            @Override
            public void modelComplete() {
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    handler.postDelayed(()->  DialogManager.calcelLoading(), 1000);
                else
                    DialogManager.calcelLoading();
                // clearInput runs on completion, whether or not the save worked.
                view.clearInput();
            }
        });
    }

    /**
     * Returns null when update is -1 or there are no readings. Otherwise INPUT comes from
     * mDatas.get(0), the newest reading after sorting, joined as systolic, separator, diastolic.
     * File.separator is "/" on Android, so the result looks like "120/80".
     */
    Intent getResult(BloodpressureView view, int update) {
        if (update == -1 || mDatas.size() == 0) return null;
        Intent intent = new Intent();
        intent.putExtra("POSITION", update);
        BloodpressureItemBean item = mDatas.get(0);
        intent.putExtra("INPUT", item.getRecord_systolic() + File.separator + item.getRecord_diastolic());
        return intent;
    }

    @Override
    public void recycler() {

    }
}
