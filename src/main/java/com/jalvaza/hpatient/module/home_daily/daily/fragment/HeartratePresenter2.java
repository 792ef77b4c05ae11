/*
 * Backs a daily heart-rate screen: one in-memory list of readings, mDatas, feeds the recycler
 * adapter and the chart, and each load, add, edit or delete works on that list. heartrateList
 * clears it and refills it from the server, sorted newest first. saveHeartrate, modefyHeartrate
 * and deleteHeartrate change mDatas before the request, then send the day's readings with a
 * warning flag, and roll the change back in their failure callbacks. Positions handed to the edit
 * and delete paths are used as indexes into mDatas. schemelList loads calendar markers for a month
 * into a CalendarDialog. The loading dialog is dismissed one second late when a reply comes back
 * within one second.
 */
package com.jalvaza.hpatient.module.home_daily.daily.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_heartrate.HeartrateItemBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarHTBean;
import com.jalvaza.hpatient.dialog.CalendarDialog;
import com.jalvaza.hpatient.module.home_daily.daily.HomeDailyActivity2;
import com.jalvaza.hpatient.module.home_heartrate.HeartrateView;
import com.jalvaza.hpatient.utils.DialogManager;

import io.reactivex.Observable;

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
import lib.quasar.widget.chart.ChartView;

import okhttp3.RequestBody;

public class HeartratePresenter2 implements BasePresenter {

    /**
     * Owned by this presenter and handed by reference to the adapter in initList, so refreshList
     * shows whatever the methods below have put in or taken out. It is a LinkedList so
     * saveHeartrate can use addFirst.
     */
    private final LinkedList<HeartrateItemBean> mDatas = new LinkedList<>();
    /**
     * Created on the thread that builds the presenter; it only posts the delayed dialog dismissals
     * below.
     */
    private Handler handler = new Handler();

    /**
     * Each view is filled only when it is non-null, with the date from getCalendar() and the time
     * from getMinuteLittle().
     */
    void initTime(HeartrateView viewin, TextView calendar, TextView minute) {
        if (calendar != null) {
            viewin.setText(calendar, getCalendar());
        }
        if (minute != null) {
            viewin.setText(minute, getMinuteLittle());
        }
    }

    /**
     * In multi-record mode the rows are read-only and get no click handlers, and getLogtime
     * receives the inverted flag, so each mode can format the time differently.
     */
    void initList(HeartrateView viewin, RecyclerView heartrateListChildren, boolean isMulitRecord) {
        if (viewin != null && heartrateListChildren != null) {
            BaseCommonAdapter<HeartrateItemBean> heartrateAdapter = new BaseCommonAdapter<HeartrateItemBean>(mDatas, R.layout.activity_home_heartrate_type_child) {
                @Override
                protected void onNext(RecyclerHolder holderin, HeartrateItemBean item, int position) {
                    viewin.setText(holderin, R.id.home_heartrate_child_time, item.getLogtime(!isMulitRecord));
                    viewin.setText(holderin, R.id.home_heartrate_child_input, item.getRecord_value());
                    viewin.setText(holderin, R.id.home_heartrate_child_state, item.getState());
                    viewin.setTextColor(holderin, R.id.home_heartrate_child_state, item.getColor());

                    if (isMulitRecord) {
                        return;
                    }

                    // A tap on the value cell opens the input with the current value and this
                    // row's position; a long press on any of the three cells asks to delete that
                    // position.
                    holderin.setOnClickListener(R.id.home_heartrate_child_input, v -> viewin.showInput(item.getRecord_value(), position));
                    holderin.setOnLongClickListener(v -> {
                        viewin.showDelete(position);
                        return true;
                    }, R.id.home_heartrate_child_input, R.id.home_heartrate_child_time, R.id.home_heartrate_child_state);
                }
            };

            // Inflating with a null parent leaves the header without layout params, so a
            // full-width, 32 dp high set is attached before addHead.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    DimenUtil.dp2px(32));

            View headView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_heartrate_type_head, null);
            headView.setLayoutParams(params);
            heartrateAdapter.addHead(headView);

            viewin.setRecycler(heartrateListChildren, heartrateAdapter, new CrashLinearLayoutManager(BaseApp.getContext()));
        }
    }

    /**
     * cYear, cMonth, firstDay and lastDay are formatted through the date_calendar string resource
     * into begin and end dates for a month's heart-rate markers, which are set on the dialog's
     * calendar view on success.
     */
    final void schemelList(CalendarDialog calendarDialog, String cYear, String cMonth, String firstDay, String lastDay, HomeDailyActivity2 activity) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar, cYear, cMonth, firstDay));
        maps.put("end_date", BaseApp.getResource().getString(R.string.date_calendar, cYear, cMonth, lastDay));
        maps.put("daily_itemname", "json_heartrate");
        RequestBody body = createParams(maps, "00030009");
        Observable<HttpResult<List<CalendarHTBean>>> schemeHTList = HttpClient.getSingleHolder().getHttpService().schemeHTList(body);
        DialogManager.showLoading(activity);
        final long lastClickTime = System.currentTimeMillis();
        request(schemeHTList, new OnModelAcceptChangeListener<List<CalendarHTBean>>() {
            @Override
            public void modelSucc(List<CalendarHTBean> result, String message) {
                calendarDialog.getCalendarView().setScheme(result);
                // If the reply comes within a second of the request, dismissal is posted one full
                // second later. For example, a reply at 300 ms closes the dialog at about 1300 ms;
                // a reply at 1500 ms closes it at once.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
            }

            @Override
            public void modelFail() {
                DialogManager.calcelLoading();
            }
        });
    }

    /**
     * Needs all four views; an empty date text only shows a toast. Multi-record mode asks for up
     * to 100 records and receives a list of date-keyed maps; single mode receives one map from
     * keys to lists of readings.
     */
    void heartrateList(HeartrateView viewin, ChartView heartrateChart, RecyclerView heartrateListChildren, TextView calendar, boolean isMulitRecord) {
        if (viewin != null && heartrateChart != null && heartrateListChildren != null && calendar != null) {
            String calendarString = calendar.getText().toString().trim();
            if (TextUtils.isEmpty(calendarString)) {
                viewin.toast("时间格式不正确");
                return;
            }
            final HashMap<String, Object> maps = new HashMap<>();
            maps.put("record_date", getDate(calendarString));
            maps.put("daily_itemname", "json_heartrate");

            if (isMulitRecord) {
                maps.put("num", "100");
                RequestBody body = createParams(maps, "00030003");
                Observable<HttpResult<List<HashMap<String, ArrayList<HeartrateItemBean>>>>> heartrateListMulit = HttpClient.getSingleHolder().getHttpService().heartrateListMulit(body);
                request(heartrateListMulit, new OnModelAcceptChangeListener<List<HashMap<String, ArrayList<HeartrateItemBean>>>>() {
                    @Override
                    public void modelFail() {
                        viewin.setChartNull(heartrateChart, R.string.chart_null);
                    }

                    @Override
                    public void modelStart() {
                        // Clearing here means a reload replaces the previous day's readings rather
                        // than appending to them.
                        mDatas.clear();
                    }

                    @Override
                    public void modelSucc(List<HashMap<String, ArrayList<HeartrateItemBean>>> result, String message) {
                        // A null or empty reply shows the empty-chart text and updates the bottom
                        // line without touching mDatas.
                        if (result == null || result.size() == 0) {
                            modelFail();
                            checkData(viewin);
                            return;
                        }

                        for (HashMap<String, ArrayList<HeartrateItemBean>> map : result) {
                            if (map == null || map.size() == 0) {
                                continue;
                            }

                            Collection<ArrayList<HeartrateItemBean>> listBeans = map.values();
                            if (listBeans == null || listBeans.size() == 0) {
                                continue;
                            }

                            for (ArrayList<HeartrateItemBean> item : listBeans) {
                                // The null or empty checks apply only when a map holds exactly one
                                // list. Likewise, a null reading is skipped only when it is the
                                // sole item of that sole list; in every other case each element is
                                // appended as it is.
                                if ((listBeans.size() == 1) && (item == null || item.size() == 0)) {
                                    continue;
                                }
                                for (HeartrateItemBean bean : item) {
                                    if ((listBeans.size() == 1) && (item.size() == 1) && (bean == null)) {
                                        continue;
                                    }
                                    mDatas.add(bean);
                                }
                            }

                            // Runs once per map, after that map's readings are added. It compares
                            // record_datetime strings in reverse order, ignoring case, so a
                            // lexically greater string comes first.
                            Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
                            checkData(viewin);
                        }
                    }

                    // Draws the chart from mDatas, or the empty-chart text when nothing was
                    // loaded, and then refreshes the list and the bottom line.
                    @Override
                    public void modelComplete() {
                        if (mDatas != null && mDatas.size() != 0) {
                            viewin.setChart(heartrateChart, mDatas);
                        } else {
                            viewin.setChartNull(heartrateChart, R.string.chart_null);
                        }
                        viewin.refreshList(heartrateListChildren);
                        checkData(viewin);
                    }
                });
            } else {
                RequestBody body = createParams(maps, "00030002");
                Observable<HttpResult<HashMap<String, ArrayList<HeartrateItemBean>>>> heartrateList = HttpClient.getSingleHolder().getHttpService().heartrateList(body);
                request(heartrateList, new OnModelAcceptChangeListener<HashMap<String, ArrayList<HeartrateItemBean>>>() {
                    @Override
                    public void modelFail() {
                        viewin.setChartNull(heartrateChart, R.string.chart_null);
                        checkData(viewin);
                    }

                    @Override
                    public void modelStart() {
                        mDatas.clear();
                    }

                    @Override
                    public void modelSucc(HashMap<String, ArrayList<HeartrateItemBean>> result, String message) {
                        // A null map, an empty map, a sole list that is null or empty, or a sole
                        // null reading all go to modelFail. Because these checks fire only when
                        // the map holds a single list, none of them returns after part of the
                        // reply is already in mDatas.
                        if (result == null) {
                            modelFail();
                            return;
                        }

                        Collection<ArrayList<HeartrateItemBean>> listBeans = result.values();
                        if (listBeans == null || listBeans.size() == 0) {
                            modelFail();
                            return;
                        }

                        for (ArrayList<HeartrateItemBean> item : listBeans) {
                            if ((listBeans.size() == 1) && (item == null || item.size() == 0)) {
                                modelFail();
                                return;
                            }
                            for (HeartrateItemBean bean : item) {
                                if ((listBeans.size() == 1) && (item.size() == 1) && (bean == null)) {
                                    modelFail();
                                    return;
                                }
                                mDatas.add(bean);
                            }
                        }

                        // Same newest-first ordering as the multi-record branch, applied once
                        // after every list is appended.
                        Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
                        checkData(viewin);

                    }

                    @Override
                    public void modelComplete() {
                        if (mDatas != null && mDatas.size() != 0) {
                            viewin.setChart(heartrateChart, mDatas);
                        } else {
                            viewin.setChartNull(heartrateChart, R.string.chart_null);
                        }
                        viewin.refreshList(heartrateListChildren);
                        checkData(viewin);
                    }
                });
            }
        }
    }


    /**
     * Reads the date, time and value from the view; an empty date or time only shows a toast,
     * while an empty or rejected value also clears the input field.
     */
    void saveHeartrate(HeartrateView viewin, ChartView heartrateChart, RecyclerView heartrateListChildren, EditText heartrateInset, HomeDailyActivity2 activity) {
        if (viewin != null && heartrateChart != null && heartrateListChildren != null && heartrateInset != null) {
            String calendar = viewin.getDate();
            if (TextUtils.isEmpty(calendar)) {
                viewin.toast(R.string.home_temperature_waining2);
                return;
            }

            String minute = viewin.getTime();
            if (TextUtils.isEmpty(minute)) {
                viewin.toast(R.string.home_temperature_waining2);
                return;
            }

            String account = viewin.getHeartrate();
            if (TextUtils.isEmpty(account)) {
                viewin.toast(R.string.home_bloodpressure_waining1);
                heartrateInset.getText().clear();
                return;
            }

            // Non-digit text such as "72.5" or "abc" shows the warning and clears the input.
            // Accepted range is 40 to 200 inclusive,
            // so 40 and 200 pass and 39 or 201 show the warning and clear the input.
            int temp;
            try {
                temp = Integer.parseInt(account);
            } catch (NumberFormatException e) {
                viewin.toast(R.string.home_bloodpressure_waining1);
                heartrateInset.getText().clear();
                return;
            }
            if ((temp < 40) || (temp > 200)) {
                viewin.toast(R.string.home_bloodpressure_waining1);
                heartrateInset.getText().clear();
                return;
            }

            // The selected day is put in first with an empty list, so the payload carries that key
            // even if no reading's getKey() matches it. The readings are then grouped under their
            // own getKey() values, and those lists hold the same objects as mDatas.
            HashMap<String, List<HeartrateItemBean>> data = new HashMap<>();
            List<HeartrateItemBean> bean = new ArrayList<>();
            HeartrateItemBean item = new HeartrateItemBean();
            item.setRecord_datetime(getDate(calendar, minute));
            item.setRecord_value(account);
            item.setRecord_dose(BaseApp.getResource().getString(R.string.home_heartrate_unit));
            // The new reading is added to the in-memory list before the request is sent, and
            // modelFail removes it again after a failed save.
            mDatas.addFirst(item);
            data.put(getDate(calendar), bean);

            // Becomes "1" as soon as any reading, the new one included, reports isWarning, and is
            // not checked again after that. With readings whose isWarning values are false, true,
            // false, the flag ends as "1".
            String warning = "0";
            for (HeartrateItemBean beans : mDatas) {
                if ("0".equals(warning)) {
                    if (beans.isWarning()) {
                        warning = "1";
                    }
                }
                String date = beans.getKey();

                if (data.containsKey(date)) {
                    List<HeartrateItemBean> beans1 = data.get(date);
                    beans1.add(beans);
                } else {
                    List<HeartrateItemBean> beans2 = new ArrayList<>();
                    beans2.add(beans);
                    data.put(date, beans2);
                }
            }

            // The sort runs after grouping, so each group keeps mDatas' insertion order, and the
            // new reading moves from the head to its datetime slot for the list and chart.
            Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));

            final HashMap<String, Object> maps = new HashMap<>();
            maps.put("record_date", getDate(calendar));
            maps.put("datas", data);
            maps.put("daily_itemname", "json_heartrate");
            maps.put("ht_warn_sign", warning);

            DialogManager.showLoading(activity);
            final long lastClickTime = System.currentTimeMillis();
            RequestBody body = createParams(maps, "00030001");
            Observable<HttpResult<Object>> saveHeartrate = HttpClient.getSingleHolder().getHttpService().saveHeartrate(body);
            request(saveHeartrate, new OnModelChangeListener() {
                @Override
                public void modelFail() {
                    // Removes the very object added above, so a reading that only has equal values
                    // is not taken out instead.
                    mDatas.remove(item);
                    viewin.toast("添加心率失败");
                    checkData(viewin);
                }

                @Override
                public void modelSucc() {
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        handler.postDelayed(DialogManager::calcelLoading, 1000);
                    } else {
                        DialogManager.calcelLoading();
                    }
                    // On success the reading is already in mDatas, so only the input is reset and
                    // the chart and list are redrawn from the list.
                    heartrateInset.getText().clear();
                    heartrateInset.clearFocus();

                    viewin.setChart(heartrateChart, mDatas);
                    viewin.refreshList(heartrateListChildren);
                    viewin.toast("添加心率成功");
                    checkData(viewin);
                }

                @Override
                public void modelComplete() {
                    // Dismisses the loading dialog with the same one-second rule and clears the
                    // view's input.
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        handler.postDelayed(DialogManager::calcelLoading, 1000);
                    } else {
                        DialogManager.calcelLoading();
                    }
                    viewin.clearInput();
                    checkData(viewin);
                }
            });
        }
    }

    /**
     * Validates like saveHeartrate, 40 to 200 as whole digits, but leaves the input untouched on
     * rejection. position must be a valid index into mDatas, or get throws
     * IndexOutOfBoundsException.
     */
    void modefyHeartrate(HeartrateView viewin, ChartView heartrateChart,
                         RecyclerView heartrateListChildren, String heartrate, int position, HomeDailyActivity2 activity) {
        if (viewin != null && heartrateChart != null && heartrateListChildren != null) {

            if (TextUtils.isEmpty(heartrate)) {
                viewin.toast(R.string.home_bloodpressure_waining1);
                return;
            }

            int temp;
            try {
                temp = Integer.parseInt(heartrate);
            } catch (NumberFormatException e) {
                viewin.toast(R.string.home_bloodpressure_waining1);
                return;
            }
            if ((temp < 40) || (temp > 200)) {
                viewin.toast(R.string.home_bloodpressure_waining1);
                return;
            }
            final HeartrateItemBean item = mDatas.get(position);
            // The old value is kept so modelFail can put it back on the same object if the save is
            // rejected.
            final String heartAceount = item.getRecord_value();
            item.setRecord_value(heartrate);

            // Computed after the new value is set, so the edited reading's isWarning takes part in
            // the flag.
            String warning = "0";
            for (HeartrateItemBean beans : mDatas) {
                if ("0".equals(warning)) {
                    if (beans.isWarning()) {
                        warning = "1";
                    }
                }
            }

            // Unlike saveHeartrate, the whole list is sent under the single key from the view's
            // date, with no grouping by getKey().
            HashMap<String, List<HeartrateItemBean>> maps1 = new HashMap<>();
            maps1.put(getDate(viewin.getDate()), mDatas);

            final HashMap<String, Object> maps = new HashMap<>();
            maps.put("record_date", getDate(viewin.getDate()));
            maps.put("datas", maps1);
            maps.put("daily_itemname", "json_heartrate");
            maps.put("ht_warn_sign", warning);
            RequestBody body = createParams(maps, "00030001");
            Observable<HttpResult<Object>> saveHeartrate = HttpClient.getSingleHolder().getHttpService().saveHeartrate(body);
            DialogManager.showLoading(activity);
            final long lastClickTime = System.currentTimeMillis();
            request(saveHeartrate, new OnModelChangeListener() {
                @Override
                public void modelFail() {
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        handler.postDelayed(DialogManager::calcelLoading, 1000);
                    } else {
                        DialogManager.calcelLoading();
                    }
                    // Restores the previous value in place; the chart and list are not redrawn
                    // here.
                    item.setRecord_value(heartAceount);
                    viewin.toast("修改心率失败");
                    checkData(viewin);
                }

                @Override
                public void modelSucc() {
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        handler.postDelayed(DialogManager::calcelLoading, 1000);
                    } else {
                        DialogManager.calcelLoading();
                    }
                    viewin.setChart(heartrateChart, mDatas);
                    viewin.refreshList(heartrateListChildren);
                    viewin.toast("修改心率成功");
                    checkData(viewin);
                }
            });
        }
    }

    /**
     * The reading is removed before the request so the warning flag and payload reflect what
     * remains; the removed object is kept for rollback.
     */
    void deleteHeartrate(HeartrateView viewin, ChartView heartrateChart,
                         RecyclerView heartrateListChildren, int position, HomeDailyActivity2 activity) {
        if (viewin != null && heartrateChart != null && heartrateListChildren != null) {
            HeartrateItemBean delete = mDatas.get(position);
            mDatas.remove(position);

            String warning = "0";
            for (HeartrateItemBean beans : mDatas) {
                if ("0".equals(warning)) {
                    if (beans.isWarning()) {
                        warning = "1";
                    }
                }
            }

            HashMap<String, List<HeartrateItemBean>> maps1 = new HashMap<>();
            maps1.put(getDate(viewin.getDate()), mDatas);

            final HashMap<String, Object> maps = new HashMap<>();
            maps.put("record_date", getDate(viewin.getDate()));
            // When the last reading is deleted, "datas" is sent as an empty string instead of a
            // date-keyed map.
            if (mDatas.size() == 0) {
                maps.put("datas", "");
            } else {
                maps.put("datas", maps1);
            }
            maps.put("daily_itemname", "json_heartrate");
            maps.put("ht_warn_sign", warning);
            RequestBody body = createParams(maps, "00030001");
            Observable<HttpResult<Object>> saveHeartrate = HttpClient.getSingleHolder().getHttpService().saveHeartrate(body);
            DialogManager.showLoading(activity);
            final long lastClickTime = System.currentTimeMillis();
            request(saveHeartrate, new OnModelChangeListener() {
                @Override
                public void modelFail() {
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        handler.postDelayed(DialogManager::calcelLoading, 1000);
                    } else {
                        DialogManager.calcelLoading();
                    }
                    // Reinserting at the same index restores the earlier order, because nothing
                    // else has changed the list since the removal.
                    mDatas.add(position, delete);
                    viewin.toast("删除心率失败");
                    checkData(viewin);
                }

                @Override
                public void modelSucc() {
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        handler.postDelayed(DialogManager::calcelLoading, 1000);
                    } else {
                        DialogManager.calcelLoading();
                    }
                    viewin.setChart(heartrateChart, mDatas);
                    viewin.refreshList(heartrateListChildren);
                    viewin.toast("删除心率成功");
                    checkData(viewin);
                }
            });
        }
    }

    /**
     * Labels and colours the typed value: up to 59.9 gives the slow-rate label, 60 through 100 the
     * normal label in the theme colour, and any other number the fast-rate label. So 58 is slow,
     * 60 and 100 are normal, and 101 is fast. Both slow and fast use the peach colour.
     */
    void caluState(HeartrateView viewin, TextView inputHeartrateState, String heartrate) {
        String state;
        int color;
        Context context = BaseApp.getContext();
        try {
            float temp = Float.parseFloat(heartrate);

            if (temp <= 59.9f) {
                state = "心率过缓";
                color = context.getResources().getColor(R.color.color_bg_peach);
            } else if ((temp >= 60f) && (temp <= 100f)) {
                state = "正常";
                color = context.getResources().getColor(R.color.color_bg_theme);
            } else {
                state = "心率过速";
                color = context.getResources().getColor(R.color.color_bg_peach);
            }

        } catch (Exception e) {
            e.printStackTrace();
            state = "异常数值";
            color = context.getResources().getColor(R.color.color_bg_peach);
        }
        viewin.setText(inputHeartrateState, state);
        viewin.setTextColor(inputHeartrateState, color);
    }

    /**
     * Returns null when position is -1 or no readings are loaded. Otherwise INPUT is the first,
     * newest reading's getValue() parsed as a float and truncated, so "72.8" gives "72".
     * Non-numeric text makes Float.valueOf throw.
     */
    Intent getResult(HeartrateView viewin, int position) {
        if (position != -1) {
            if (mDatas.size() != 0) {
                Intent intent = new Intent();
                intent.putExtra("POSITION", position);
                intent.putExtra("INPUT", String.valueOf(Float.valueOf(mDatas.get(0).getValue()).intValue()));
                return intent;
            }
        }
        return null;
    }

    /**
     * Shows the bottom line only while at least one reading is loaded; every load, save, edit and
     * delete path calls this after changing mDatas.
     */
    private void checkData(HeartrateView viewin) {
        if (mDatas.size() > 0) {
            viewin.changeBottomLine(true);
        } else {
            viewin.changeBottomLine(false);
        }
    }

    /**
     * The BasePresenter teardown hook, which does no work here.
     */
    @Override
    public void recycler() {

    }
}
