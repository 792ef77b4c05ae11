/*
 * Backs a daily body-temperature screen with one in-memory list of readings for the selected date,
 * which feeds the row adapter built in initList and the chart drawn through the view.
 * temperatureList clears the list and refills it from one of two queries, chosen by isMulit,
 * sorting it newest first. saveTemperature, editTemperature and deleteTemperature change the list
 * first, upload the whole day's list with a warning flag through the same save call, and undo
 * their change if the call fails. schemelList asks which days of a month hold temperature data and
 * marks them on a calendar dialog. Loading dialogs opened here stay up at least one second through
 * a shared Handler, and checkData toggles the bottom line whenever the list may have gone from
 * empty to filled or back.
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
import com.jalvaza.hpatient.bean.home_inspection.CalendarTBean;
import com.jalvaza.hpatient.bean.home_temperature.TemperatureItemBean;
import com.jalvaza.hpatient.dialog.CalendarDialog;
import com.jalvaza.hpatient.module.home_daily.daily.HomeDailyActivity2;
import com.jalvaza.hpatient.module.home_temperature.TemperatureView;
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
import lib.quasar.util.LogUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.chart.ChartView;

import okhttp3.RequestBody;

public class TemperaturePresenter2 implements BasePresenter {

    /**
     * The one list of readings for the shown date. It is handed to the adapter in initList and to
     * setChart, and every fetch, save, edit and delete changes it in place. Row positions passed
     * to showInput and showDelete come back as indexes into it.
     */
    private final LinkedList<TemperatureItemBean> mDatas = new LinkedList<>();

    /**
     * 时间initializes
     *
     * @param v
     * @param date
     * @param minute
     */
    final void initTime(TemperatureView v, TextView date, TextView minute) {
        // Each target view is optional, so a caller can fill only the date or only the minute
        // field.
        if (date != null)
            v.setText(date, getCalendar());
        if (minute != null)
            v.setText(minute, getMinuteLittle());
    }

    /**
     * 初始化List
     *
     * @param v
     * @param recycler
     */
    final void initList(TemperatureView v, RecyclerView recycler, boolean isMulit) {
        // Without a view or a RecyclerView no adapter is built, so later refreshList calls have
        // nothing bound to refresh.
        if (v == null || recycler == null)
            return;
        final BaseCommonAdapter<TemperatureItemBean> adapter = new BaseCommonAdapter<TemperatureItemBean>(mDatas, R.layout.activity_home_temperature_child) {
            // Binds one reading into a row: time, value, state text and the state's colour, then
            // the touch handlers for single mode.
            @Override
            protected void onNext(RecyclerHolder holder, TemperatureItemBean item, int position) {
                //设置text
                v.setText(holder, R.id.home_temperature_child_time, item.getLogtime(!isMulit));
                v.setText(holder, R.id.home_temperature_child_input, item.getRecord_value());
                v.setText(holder, R.id.home_temperature_child_state, item.getState());
                v.setTextColor(holder, R.id.home_temperature_child_state, item.getColor());
                //设置点击事件
                if (isMulit)
                    return;
                // Reached only when isMulit is false, so rows in multi mode are read-only and get
                // no click or long-press handlers. The value is captured at bind time and offered
                // again as the starting text of the editor.
                final String s = item.getRecord_value();
                // Tapping the value opens the editor for this row's position, which later reaches
                // editTemperature as the index into mDatas.
                holder.setOnClickListener(R.id.home_temperature_child_input, view -> {
                    v.showInput(s, position);
                });
                // A long press on any of the three cells (value here, time and state below) asks
                // to delete the same position.
                holder.setOnLongClickListener(R.id.home_temperature_child_input, view -> {
                    v.showDelete(position);
                    return true;
                });
                holder.setOnLongClickListener(R.id.home_temperature_child_time, view -> {
                    v.showDelete(position);
                    return true;
                });
                holder.setOnLongClickListener(R.id.home_temperature_child_state, view -> {
                    v.showDelete(position);
                    return true;
                });
            }
        };
        //set Header
        View head = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_temperature_head, null);
        // The header row matches the parent's width and is fixed at 32 dp high; the inflated view
        // gets no parent, so its size comes only from these params.
        head.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(32)));
        // The header is added before the adapter is attached, so the first layout already includes
        // it.
        adapter.addHead(head);
        v.setRecycler(recycler, adapter, new CrashLinearLayoutManager(BaseApp.getContext()));
    }

    /**
     * Created with no Looper argument, so it posts to the thread that built the presenter; it is
     * used only to delay closing loading dialogs.
     */
    private Handler handler = new Handler();

    /**
     * 获取有数据 List
     *
     * @param c
     * @param s
     * @param e
     */
    final void schemelList(CalendarDialog c, String year, String month, String s, String e,
                           HomeDailyActivity2 activity) {
        // Both bounds share the same year and month and differ only in the day, so one call covers
        // one span inside a single month.
        HashMap<String, Object> map = new HashMap<>();
        map.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar, year, month, s));
        map.put("end_date", BaseApp.getResource().getString(R.string.date_calendar, year, month, e));
        map.put("daily_itemname", "json_temperature");
        // Request code "00030009" selects the calendar-marking query; the other methods use their
        // own codes.
        RequestBody body = createParams(map, "00030009");
        Observable<HttpResult<List<CalendarTBean>>> ob = HttpClient.getSingleHolder()
                .getHttpService().schemeTList(body);
        // The loading dialog opens before the request and is closed in both callbacks.
        DialogManager.showLoading(activity);
        // Start time for the one-second minimum. On success, if the reply arrives in under 1000
        // ms, the close is posted a full 1000 ms later rather than for the remainder: a reply at
        // 300 ms closes the dialog at about 1300 ms, so the dialog shows for between one and two
        // seconds.
        final long t = System.currentTimeMillis();
        request(ob, new OnModelAcceptChangeListener<List<CalendarTBean>>() {
            @Override
            public void modelSucc(List<CalendarTBean> data, String msg) {
                //加载框至少显示一秒
                if (System.currentTimeMillis() - t < 1000)
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                else
                    DialogManager.calcelLoading();
                //recycler
                c.getCalendarView().setScheme(data);
            }

            // Failure closes the dialog at once and leaves the calendar marks unchanged.
            @Override
            public void modelFail() {
                DialogManager.calcelLoading();
            }
        });
    }

    /**
     * 获取体温表或List
     *
     * @param v
     * @param recycler
     * @param chart
     * @param isMulit  是否开启多次
     */
    final void temperatureList(TemperatureView v, RecyclerView recycler, ChartView chart, final boolean isMulit) {
        // All three views are needed because the callbacks redraw both the chart and the list.
        if (v == null || chart == null || recycler == null)
            return;
        final String date = v.getDate();
        if (TextUtils.isEmpty(date)) {
            // An empty date stops the fetch before the list is cleared, so the old rows stay
            // visible.
            v.toast("时间格式不正确");
            return;
        }
        // Clearing and refreshing before the request removes the previous date's rows at once
        // instead of when the reply arrives.
        mDatas.clear();
        v.refreshList(recycler);
        HashMap<String, Object> param = new HashMap<>();
        param.put("record_date", getDate(date));
        param.put("daily_itemname", "json_temperature");
        if (isMulit) {
            // Multi mode asks for up to 100 entries with code "00030003" and gets back a list of
            // maps, each map holding lists of readings.
            param.put("num", "100");
            RequestBody body = createParams(param, "00030003");
            Observable<HttpResult<List<HashMap<String, ArrayList<TemperatureItemBean>>>>> ob
                    = HttpClient.getSingleHolder().getHttpService().temperatureListMulit(body);
            request(ob, new OnModelAcceptChangeListener<List<HashMap<String, ArrayList<TemperatureItemBean>>>>() {
                @Override
                public void modelFail() {
                    v.setChartNull(chart, R.string.chart_null);
                    checkData(v);
                }

                @Override
                public void modelStart() {
                    // Cleared again when the request starts, so only this response's readings fill
                    // the list.
                    mDatas.clear();
                }

                @Override
                public void modelSucc(List<HashMap<String, ArrayList<TemperatureItemBean>>> map, String msg) {
                    // A null or empty reply returns without adding anything, so the list stays
                    // empty.
                    if (map == null || map.size() == 0)
                        return;
                    for (HashMap<String, ArrayList<TemperatureItemBean>> m : map) {
                        if (m == null || m.size() == 0)
                            continue;
                        final Collection<ArrayList<TemperatureItemBean>> coll = m.values();
                        if (coll == null || coll.size() == 0)
                            continue;
                        for (ArrayList<TemperatureItemBean> l : coll) {
                            // An empty or null list is skipped only when its map holds a single
                            // list; likewise a lone null reading in a one-element list is skipped.
                            // With several lists per map these checks do not apply.
                            if (coll.size() == 1 && (l == null || l.size() == 0))
                                continue;
                            for (TemperatureItemBean bean : l) {
                                if (coll.size() == 1 && l.size() == 1 && bean == null)
                                    continue;
                                mDatas.add(bean);
                            }
                        }
                        //sort
                        Collections.sort(mDatas, (temperatureItemBean, t1) -> t1.getRecord_datetime()
                                .compareToIgnoreCase(temperatureItemBean.getRecord_datetime()));
                        // The sort and checkData run once per map inside the outer loop, so the
                        // list is re-sorted after each map. The comparator compares
                        // record_datetime strings ignoring case, with the second argument first,
                        // giving descending order: "12:30" sorts before "08:15", so the newest
                        // reading lands at index 0.
                        checkData(v);
                    }
                }

                @Override
                public void modelComplete() {
                    // An empty list draws the chart's empty-state text; otherwise the chart is
                    // drawn from the whole sorted list.
                    if (mDatas == null || mDatas.size() == 0)
                        v.setChartNull(chart, R.string.chart_null);
                    else
                        v.setChart(chart, mDatas); //set data
                    //recycler
                    v.refreshList(recycler);
                    checkData(v);
                }
            });
        }
        else {
            // Single mode uses code "00030002" and gets back one map of reading lists for the
            // date.
            RequestBody body = createParams(param, "00030002");
            Observable<HttpResult<HashMap<String, ArrayList<TemperatureItemBean>>>> ob
                    = HttpClient.getSingleHolder().getHttpService().temperatureList(body);
            request(ob, new OnModelAcceptChangeListener<HashMap<String, ArrayList<TemperatureItemBean>>>() {
                @Override
                public void modelFail() {
                    v.setChartNull(chart, R.string.chart_null);
                    checkData(v);
                }

                @Override
                public void modelStart() {
                    mDatas.clear();
                }

                @Override
                public void modelSucc(HashMap<String, ArrayList<TemperatureItemBean>> data, String msg) {
                    // In single mode a missing, empty or lone-empty reply counts as a failure, so
                    // the chart shows its empty-state text instead of staying blank.
                    if (data == null) {
                        modelFail();
                        return;
                    }
                    final Collection<ArrayList<TemperatureItemBean>> coll = data.values();
                    if (coll == null || coll.size() == 0) {
                        modelFail();
                        return;
                    } else {
                        for (ArrayList<TemperatureItemBean> l : coll) {
                            // As in multi mode, an empty list is treated as failure only when it
                            // is the map's only entry.
                            if (coll.size() == 1 && (l == null || l.size() == 0)) {
                                modelFail();
                                return;
                            }
                            for (TemperatureItemBean bean : l) {
                                // Returning here skips the sort, so readings added from earlier
                                // lists stay in reply order.
                                if (coll.size() == 1 && l.size() == 1 && bean == null) {
                                    modelFail();
                                    return;
                                }
                                mDatas.add(bean);
                            }
                        }
                    }
                    //sort
                    Collections.sort(mDatas, (temperatureItemBean, t1) -> t1.getRecord_datetime()
                            .compareToIgnoreCase(temperatureItemBean.getRecord_datetime()));
                    // Runs after the sort so the bottom line matches the filled list.
                    checkData(v);
                }

                @Override
                public void modelComplete() {
                    if (mDatas == null || mDatas.size() == 0)
                        v.setChartNull(chart, R.string.chart_null);
                    else
                        v.setChart(chart, mDatas); //set data
                    //recycler
                    v.refreshList(recycler);
                    checkData(v);
                }
            });
        }
    }

    /**
     * 删除体温
     *
     * @param v
     * @param chart
     * @param recycler
     * @param position
     */
    final void deleteTemperature(TemperatureView v, final ChartView chart, RecyclerView recycler, int position,
                                 HomeDailyActivity2 activity) {
        // The removed reading is kept so it can be put back at the same index if the upload fails.
        final TemperatureItemBean bean = mDatas.get(position);
        mDatas.remove(position);
        // The flag turns "1" as soon as any remaining reading reports a warning; the "0" check
        // just stops testing once it is set.
        String tag = "0";
        for (TemperatureItemBean something : mDatas) {
            if ("0".equals(tag) && something.isWarning())
                tag = "1";
        }
        HashMap<String, Object> temmp = new HashMap<>();
        // The whole remaining list for the day is sent under the converted date, not only the
        // removed entry.
        temmp.put(getDate(v.getDate()), mDatas);
        final HashMap<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("record_date", getDate(v.getDate()));
        // Deleting the last reading sends an empty string for datas instead of an empty map.
        if (mDatas.size() == 0)
            bodyParam.put("datas", "");
        else
            bodyParam.put("datas", temmp);
        bodyParam.put("daily_itemname", "json_temperature");
        bodyParam.put("t_warn_sign", tag);
        // Code "00030001" is the one save call shared by adding, editing and deleting.
        RequestBody body = createParams(bodyParam, "00030001");
        Observable<HttpResult<Object>> ob = HttpClient.getSingleHolder()
                .getHttpService().saveTemperature(body);
        DialogManager.showLoading(activity);
        final long t = System.currentTimeMillis();
        request(ob, new OnModelChangeListener() {
            @Override
            public void modelFail() {
                //加载框至少显示一秒
                if (System.currentTimeMillis() - t < 1000)
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                else
                    DialogManager.calcelLoading();
                // Rollback puts the reading back at its old index so later row positions match the
                // list again.
                mDatas.add(position, bean);
                ToastUtil.showCenterToast("删除体温失败");
                checkData(v);
            }

            @Override
            public void modelSucc() {
                //加载框至少显示一秒
                if (System.currentTimeMillis() - t < 1000)
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                else
                    DialogManager.calcelLoading();
                //set data
                v.setChart(chart, mDatas);
                //recycler
                v.refreshList(recycler);
                // The chart and list are redrawn from the already shortened list, then checkData
                // may hide the bottom line if that was the last reading.
                ToastUtil.showCenterToast("删除体温成功");
                checkData(v);
            }

        });
    }

    /**
     * 编辑体温
     *
     * @param v        view
     * @param chart    chart
     * @param recycler recycler
     * @param data     数据
     * @param position index
     * @param activity context
     */
    final void editTemperature(TemperatureView v, ChartView chart, RecyclerView recycler,
                               String data, int position, HomeDailyActivity2 activity) {
        // A value outside 35 to 45, or text that does not parse as a float, is rejected.
        try { //判断上传的值是否合法
            float f = Float.parseFloat(data);
            // Both bounds are inclusive: 35 and 45 pass, while 34.9 and 45.1 are refused.
            if (f < 35 || f > 45) {
                v.toast(R.string.home_temperature_waining);
                return;
            }
        } catch (Exception e) {
            // An unparsable entry is logged and answered with the same warning as an out-of-range
            // one.
            LogUtil.e("", e.getMessage(), e);
            v.toast(R.string.home_temperature_waining);
            return;
        }
        final String date = v.getDate();
        // The reading is changed in place before the upload, so the flag computed below already
        // counts the new value.
        final TemperatureItemBean model = mDatas.get(position);
        // The previous value is kept for the rollback in modelFail.
        final String old = model.getRecord_value();
        model.setRecord_value(data);
        //体温异常标志
        String tag = "0";
        for (TemperatureItemBean item : mDatas) {
            if ("0".equals(tag) && item.isWarning())
                tag = "1";
        }
        HashMap<String, Object> temmp = new HashMap<>();
        temmp.put(getDate(date), mDatas);
        final HashMap<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("record_date", getDate(date));
        if (mDatas.size() == 0)
            bodyParam.put("datas", "");
        else
            bodyParam.put("datas", temmp);
        bodyParam.put("daily_itemname", "json_temperature");
        bodyParam.put("t_warn_sign", tag);
        RequestBody body = createParams(bodyParam, "00030001");
        Observable<HttpResult<Object>> ob = HttpClient.getSingleHolder()
                .getHttpService().saveTemperature(body);
        DialogManager.showLoading(activity);
        final long t = System.currentTimeMillis();
        request(ob, new OnModelChangeListener() {
            @Override
            public void modelFail() {
                //加载框至少显示一秒
                if (System.currentTimeMillis() - t < 1000)
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                else
                    DialogManager.calcelLoading();
                // Only the value is restored; the count is unchanged, so checkData is not needed
                // in either callback.
                model.setRecord_value(old);
                ToastUtil.showCenterToast("修改体温失败");
            }

            @Override
            public void modelSucc() {
                //加载框至少显示一秒
                if (System.currentTimeMillis() - t < 1000)
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                else
                    DialogManager.calcelLoading();
                //set data
                v.setChart(chart, mDatas);
                //recycler
                v.refreshList(recycler);
                // The chart and rows are redrawn from the list already holding the new value.
                ToastUtil.showCenterToast("修改体温成功");
            }

        });
    }


    /**
     * 保存数据
     *
     * @param v
     * @param chart
     * @param recycler
     * @param input
     */
    public final void saveTemperature(TemperatureView v, final ChartView chart,
                                      RecyclerView recycler, final EditText input, HomeDailyActivity2 activity) {
        // Date and time are both required to build the reading's datetime; either missing gives
        // the same warning and keeps the typed value.
        final String date = v.getDate();
        if (TextUtils.isEmpty(date)) {
            v.toast(R.string.home_temperature_waining2);
            return;
        }
        final String time = v.getTime();
        if (TextUtils.isEmpty(time)) {
            v.toast(R.string.home_temperature_waining2);
            return;
        }
        final String data2 = v.getTemperature();
        if (TextUtils.isEmpty(data2)) {
            // An empty temperature clears the input so the user starts over.
            v.toast(R.string.home_temperature_waining);
            input.getText().clear();
            return;
        }
        // As in editing, a parsed value outside 35 to 45 is refused, and so is an unparsable
        // entry.
        try { //判断上传的值是否合法
            float f = Float.parseFloat(data2);
            if (f < 35 || f > 45) {
                v.toast(R.string.home_temperature_waining);
                input.getText().clear();
                return;
            }
        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
            v.toast(R.string.home_temperature_waining);
            input.getText().clear();
            return;
        }
        // The new reading gets the datetime built from the chosen date and time, the entered
        // value, and the unit text from resources.
        final TemperatureItemBean news = new TemperatureItemBean();
        news.setRecord_datetime(getDateTemperature(date, time));
        news.setRecord_value(data2);
        news.setRecord_dose(BaseApp.getContext().getResources().getString(R.string.home_temperature_units));
        // Added at the front, then moved by the sort to its datetime place, so a reading for an
        // earlier time ends up below newer ones.
        mDatas.addFirst(news);
        //体温异常标志
        String tag = "0";
        for (TemperatureItemBean item : mDatas) {
            if ("0".equals(tag) && item.isWarning())
                tag = "1";
        }
        //sort
        Collections.sort(mDatas, (temperatureItemBean, t1) -> t1.getRecord_datetime()
                .compareToIgnoreCase(temperatureItemBean.getRecord_datetime()));

        HashMap<String, Object> temmp = new HashMap<>();
        temmp.put(getDate(date), mDatas);
        final HashMap<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("record_date", getDate(date));
        // datas is always the map here, since the list holds at least the new reading.
        bodyParam.put("datas", temmp);
        bodyParam.put("daily_itemname", "json_temperature");
        bodyParam.put("t_warn_sign", tag);
        RequestBody body = createParams(bodyParam, "00030001");
        Observable<HttpResult<Object>> ob = HttpClient.getSingleHolder()
                .getHttpService().saveTemperature(body);
        DialogManager.showLoading(activity);
        // Start time for the one-second minimum, handled the same way as in the other save calls.
        final long b = System.currentTimeMillis();
        request(ob, new OnModelChangeListener() {
            @Override
            public void modelFail() {
                //加载框至少显示一秒
                if (System.currentTimeMillis() - b < 1000)
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                else
                    DialogManager.calcelLoading();
                // remove(Object) drops the added reading by equals, wherever the sort moved it, so
                // rollback does not depend on its index.
                mDatas.remove(news);
                checkData(v);
                // The input is not cleared on failure, so the typed value stays for another try.
                v.toast("添加体温失败");
            }

            @Override
            public void modelSucc() {
                //加载框至少显示一秒
                if (System.currentTimeMillis() - b < 1000)
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                else
                    DialogManager.calcelLoading();
                // Clearing and unfocusing the input only after success leaves the entry in place
                // if the upload fails.
                input.getText().clear();
                input.clearFocus();
                //set data
                v.setChart(chart, mDatas);
                //recycler
                v.refreshList(recycler);
                v.toast("添加体温成功");
                checkData(v);
            }
        });
    }

    /**
     * Returns null when no row was chosen (position -1) or no readings are held.
     */
    Intent getResult(TemperatureView v, int position) {
        if (position == -1 || mDatas.size() == 0)
            return null;
        Intent intent = new Intent();
        intent.putExtra("POSITION", position);
        // INPUT always comes from index 0, which after sorting is the newest reading, not the
        // reading at the given position.
        intent.putExtra("INPUT", String.valueOf(mDatas.get(0).getValue()));
        return intent;
    }

    @Override
    public void recycler() {

    }

    /**
     * 检测数据并更改
     *
     * @param v
     */
    private void checkData(TemperatureView v) {
        // Shows the bottom line when at least one reading is held and hides it when the list is
        // empty.
        if (mDatas.size() > 0)
            v.changeBottomLine(true);
        else
            v.changeBottomLine(false);
    }

}
