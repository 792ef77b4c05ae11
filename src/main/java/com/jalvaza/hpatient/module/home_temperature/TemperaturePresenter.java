/*
 * Runs a temperature record screen: one shared list of readings, mDatas, is filled from the server
 * and shown through TemperatureView in a RecyclerView and a chart, and the whole day's list is
 * written back after each add, edit or delete. Loading replaces the list; adding, editing and
 * deleting change it in memory first and undo that change when the save request fails. Every save
 * sends the date from view.getDate(), the full list keyed by that date, and a warning flag that is
 * "1" when any reading in the list reports isWarning(). After loading and after an add, the list
 * is sorted so the latest record_datetime comes first.
 */
package com.jalvaza.hpatient.module.home_temperature;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_inspection.CalendarTBean;
import com.jalvaza.hpatient.bean.home_temperature.TemperatureItemBean;
import com.jalvaza.hpatient.dialog.CalendarDialog;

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
import lib.quasar.util.LogUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.chart.ChartView;

import okhttp3.RequestBody;

public class TemperaturePresenter implements BasePresenter {

    /**
     * The adapter built in initList and every request callback share this one list, and positions
     * from row click handlers index straight into it. It is only cleared and refilled, never
     * replaced, so the adapter keeps seeing the current rows.
     */
    private final LinkedList<TemperatureItemBean> mDatas = new LinkedList<>();

    @Override
    public void recycler() {
    }

    /**
     * Either TextView may be null and is then left untouched; the date text comes from
     * getCalendar() and the time text from getMinuteLittle(), both reached through BasePresenter.
     */
    final void initTime(TemperatureView view, TextView date, TextView timeA) {
        if (date != null)
            view.setText(date, getCalendar());
        if (timeA != null)
            view.setText(timeA, getMinuteLittle());
    }

    /**
     * With mulit set, the list is read-only: rows show their log time through getLogtime(!mulit)
     * and get no listeners. In single mode, a tap on the value opens the input dialog with that
     * row's value and position, and a long press on the time, value or state asks to delete that
     * position.
     */
    final void initList(TemperatureView view, RecyclerView recycler, boolean mulit) {
        if (view == null || recycler == null)
            return;
        // The adapter is built over mDatas itself, so after mDatas changes a refreshList call is
        // enough to redraw the rows.
        BaseCommonAdapter<TemperatureItemBean> adapter = new BaseCommonAdapter<TemperatureItemBean>(mDatas, R.layout.activity_home_temperature_child) {
            @Override
            protected void onNext(RecyclerHolder holder, TemperatureItemBean bean, final int position) {
                view.setText(holder, R.id.home_temperature_child_time, bean.getLogtime(!mulit));
                view.setText(holder, R.id.home_temperature_child_input, bean.getRecord_value());
                view.setText(holder, R.id.home_temperature_child_state, bean.getState());
                view.setTextColor(holder, R.id.home_temperature_child_state, bean.getColor());
                if (mulit)
                    return;
                final String value = bean.getRecord_value();
                // value and position are captured when the row is bound, so they match the list
                // only until it changes; each change therefore ends in refreshList so the rows are
                // bound again.
                holder.setOnClickListener(R.id.home_temperature_child_input, v -> view.showInput(value, position));
                holder.setOnLongClickListener(R.id.home_temperature_child_input, v -> {
                    view.showDelete(position);
                    return true;
                });
                holder.setOnLongClickListener(R.id.home_temperature_child_time, v -> {
                    view.showDelete(position);
                    return true;
                });
                holder.setOnLongClickListener(R.id.home_temperature_child_state, v -> {
                    view.showDelete(position);
                    return true;
                });
            }
        };
        // A fixed 32dp header row sits above the items; it is inflated with a null parent, so its
        // layout params are set here by hand.
        View head = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_temperature_head, null);
        head.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(32)));
        adapter.addHead(head);
        view.setRecycler(recycler, adapter, new CrashLinearLayoutManager(BaseApp.getContext()));
    }

    /**
     * Asks for the days from dayBegin to dayEnd of one month that hold temperature records and
     * marks them on the dialog's calendar. Both ends are formatted with the same
     * R.string.date_calendar pattern, and only the success case is handled here.
     */
    final void schemelList(CalendarDialog calendar, String year, String month, String dayBegin, String dayEnd) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar, year, month, dayBegin));
        map.put("end_date", BaseApp.getResource().getString(R.string.date_calendar, year, month, dayEnd));
        map.put("daily_itemname", "json_temperature");
        // createParams wraps the map with a fixed request code before the service call; each
        // request kind in this class passes its own code.
        RequestBody params = createParams(map, "00030009");
        request(HttpClient.getSingleHolder().getHttpService().schemeTList(params),
                new OnModelAcceptChangeListener<List<CalendarTBean>>() {
                    @Override
                    public void modelSucc(List<CalendarTBean> bean, String msg) {
                        calendar.getCalendarView().setScheme(bean);
                    }
                });
    }

    /**
     * Reloads mDatas for the date shown in the view. mulit picks the request: a multi-day one with
     * num set to 100 that returns a list of date-keyed maps, or a single-day one that returns one
     * map. Both paths flatten every map value into mDatas and sort it. In modelComplete they draw
     * either the chart or an empty-chart message.
     */
    final void temperatureList(TemperatureView view, RecyclerView recycler, ChartView chart, boolean mulit) {
        if (view == null || chart == null || recycler == null)
            return;
        String data = view.getDate();
        // An empty date stops here with a toast, before mDatas is cleared, so the rows already
        // shown stay.
        if (TextUtils.isEmpty(data)) {
            view.toast("\u65f6\u95f4\u683c\u5f0f\u4e0d\u6b63\u786e");
            return;
        }
        // The list is emptied and redrawn before the request, so stale rows disappear at once
        // instead of after the response.
        mDatas.clear();
        view.refreshList(recycler);
        HashMap<String, Object> map = new HashMap<>();
        map.put("record_date", getDate(data));
        map.put("daily_itemname", "json_temperature");
        if (mulit) {
            map.put("num", "100");
            RequestBody params = createParams(map, "00030003");
            request(HttpClient.getSingleHolder().getHttpService().temperatureListMulit(params),
                    new OnModelAcceptChangeListener<List<HashMap<String, ArrayList<TemperatureItemBean>>>>() {

                        @Override
                        public void modelFail() {
                            view.setChartNull(chart, R.string.chart_null);
                            checkData(view);
                        }

                        @Override
                        public void modelStart() {
                            // mDatas is cleared again when the request starts, so only the rows
                            // from this response are kept.
                            mDatas.clear();
                        }

                        @Override
                        public void modelSucc(List<HashMap<String, ArrayList<TemperatureItemBean>>> bean, String msg) {
                            // An empty response adds nothing; modelComplete then shows the
                            // empty-chart message.
                            if (bean == null || bean.size() == 0)
                                return;
                            for (HashMap<String, ArrayList<TemperatureItemBean>> map : bean) {
                                if (map == null || map.size() == 0)
                                    continue;
                                Collection<ArrayList<TemperatureItemBean>> list = map.values();
                                if (list == null || list.size() == 0)
                                    continue;
                                for (ArrayList<TemperatureItemBean> l : list) {
                                    // When a map holds a single key, an empty list under that key
                                    // adds no rows, and a one-element list holding only null is
                                    // dropped as well.
                                    if (list.size() == 1 && (l == null || l.size() == 0))
                                        continue;
                                    for (TemperatureItemBean b : l) {
                                        if (list.size() == 1 && l.size() == 1 && b == null)
                                            continue;
                                        mDatas.add(b);
                                    }
                                }
                                // Because o2 is compared with o1, the larger datetime string sorts
                                // first. With fixed-width datetime text that puts the latest
                                // reading at index 0. The sort and checkData run after each map,
                                // so the order holds as days are merged.
                                Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
                                checkData(view);
                            }
                        }

                        @Override
                        public void modelComplete() {
                            // The final size of mDatas decides between the chart and the
                            // empty-chart message, and the list is redrawn either way.
                            if (mDatas == null || mDatas.size() == 0)
                                view.setChartNull(chart, R.string.chart_null);
                            else
                                view.setChart(chart, mDatas);
                            view.refreshList(recycler);
                            checkData(view);
                        }
                    });
        } else {
            RequestBody params = createParams(map, "00030002");
            request(HttpClient.getSingleHolder().getHttpService().temperatureList(params),
                    new OnModelAcceptChangeListener<HashMap<String, ArrayList<TemperatureItemBean>>>() {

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
                        public void modelSucc(HashMap<String, ArrayList<TemperatureItemBean>> bean, String msg) {
                            // Unlike the multi-day path, a missing map, an empty map or a lone
                            // empty entry is passed to modelFail here, which shows the empty-chart
                            // message.
                            if (bean == null) {
                                modelFail();
                                return;
                            }
                            Collection<ArrayList<TemperatureItemBean>> list = bean.values();
                            if (list == null || list.size() == 0) {
                                modelFail();
                                return;
                            }
                            for (ArrayList<TemperatureItemBean> l : list) {
                                if (list.size() == 1 && (l == null || l.size() == 0)) {
                                    modelFail();
                                    return;
                                }
                                for (TemperatureItemBean b : l) {
                                    if (list.size() == 1 && l.size() == 1 && b == null) {
                                        modelFail();
                                        return;
                                    }
                                    mDatas.add(b);
                                }
                            }
                            Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
                            checkData(view);
                        }

                        @Override
                        public void modelComplete() {
                            if (mDatas == null || mDatas.size() == 0)
                                view.setChartNull(chart, R.string.chart_null);
                            else
                                view.setChart(chart, mDatas);
                            view.refreshList(recycler);
                            checkData(view);
                        }
                    });
        }
    }

    /**
     * Removes the row first, then saves the whole remaining day list; if the save fails, the
     * removed bean goes back in at the same position. position must be a valid index into mDatas.
     * The date key is read from the view again, so the view should still show the day the list was
     * loaded for.
     */
    final void deleteTemperature(TemperatureView view, ChartView chart, RecyclerView recycler, int position) {
        TemperatureItemBean bean = mDatas.get(position);
        mDatas.remove(position);
        String warn = "0";
        // warn turns to "1" at the first remaining reading whose isWarning() is true and stays
        // "1"; for example, readings that warn as false, true, false give "1".
        for (TemperatureItemBean b : mDatas) {
            if ("0".equals(warn) && b.isWarning()) {
                warn = "1";
            }
        }
        HashMap map1 = new HashMap();
        map1.put(getDate(view.getDate()), mDatas);
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("record_date", getDate(view.getDate()));
        // When the last reading is deleted, datas is sent as an empty string. Otherwise it is a
        // map from the date to the list, e.g. {date: [r1, r2]}.
        if (mDatas.size() == 0)
            map2.put("datas", "");
        else
            map2.put("datas", map1);
        map2.put("daily_itemname", "json_temperature");
        map2.put("t_warn_sign", warn);
        RequestBody params = createParams(map2, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveTemperature(params),
                new OnModelChangeListener() {
                    @Override
                    public void modelFail() {
                        // Inserting at the old index puts the bean back where it was before the
                        // delete.
                        mDatas.add(position, bean);
                        ToastUtil.showCenterToast("\u5220\u9664\u4f53\u6e29\u5931\u8d25");
                        checkData(view);
                    }

                    @Override
                    public void modelSucc() {
                        view.setChart(chart, mDatas);
                        view.refreshList(recycler);
                        ToastUtil.showCenterToast("\u5220\u9664\u4f53\u6e29\u6210\u529f");
                        checkData(view);
                    }
                });
    }

    /**
     * Replaces the value of the bean at position in place and saves the whole day list. The list
     * is not sorted again, since the datetime does not change. A failed save puts the old text
     * back on the same bean. Example: "45" and "35" pass, "45.1" and "abc" are refused with the
     * same toast.
     */
    final void editTemperature(TemperatureView view, ChartView chart, RecyclerView recycler, String input, int position) {
        // Text that is not a number, and numbers outside 35 to 45 inclusive, are rejected.
        try {
            float temperature = Float.parseFloat(input);
            if (temperature < 35 || temperature > 45) {
                view.toast(R.string.home_temperature_waining);
                return;
            }
        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
            view.toast(R.string.home_temperature_waining);
            return;
        }
        String data = view.getDate();

        TemperatureItemBean bean = mDatas.get(position);
        String temperatureOld = bean.getRecord_value();
        // The new text is set before the warning scan, so isWarning() sees the edited value rather
        // than the old one.
        bean.setRecord_value(input);
        String warn = "0";
        for (TemperatureItemBean b : mDatas) {
            if ("0".equals(warn) && b.isWarning())
                warn = "1";
        }
        HashMap map1 = new HashMap();
        map1.put(getDate(data), mDatas);
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("record_date", getDate(data));
        if (mDatas.size() == 0)
            map2.put("datas", "");
        else
            map2.put("datas", map1);
        map2.put("daily_itemname", "json_temperature");
        map2.put("t_warn_sign", warn);
        RequestBody params = createParams(map2, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveTemperature(params),
                new OnModelChangeListener() {
                    @Override
                    public void modelFail() {
                        bean.setRecord_value(temperatureOld);
                        ToastUtil.showCenterToast("\u4fee\u6539\u4f53\u6e29\u5931\u8d25");
                    }

                    @Override
                    public void modelSucc() {
                        view.setChart(chart, mDatas);
                        view.refreshList(recycler);
                        ToastUtil.showCenterToast("\u4fee\u6539\u4f53\u6e29\u6210\u529f");
                    }
                });
    }

    /**
     * Checks the date, time and temperature from the view, adds a new reading, and saves the whole
     * day list. A missing date or time gives one warning. A missing, unparseable or out-of-range
     * temperature gives another and clears the input box; e.g. "36.5" passes, "34.9" and "abc" do
     * not.
     */
    final void saveTemperature(TemperatureView view, ChartView chart, RecyclerView recycler,
                               EditText input) {
        String data = view.getDate();
        if (TextUtils.isEmpty(data)) {
            view.toast(R.string.home_temperature_waining2);
            return;
        }
        String time = view.getTime();
        if (TextUtils.isEmpty(time)) {
            view.toast(R.string.home_temperature_waining2);
            return;
        }
        String temperature = view.getTemperature();
        if (TextUtils.isEmpty(temperature)) {
            view.toast(R.string.home_temperature_waining);
            input.getText().clear();
            return;
        }
        // As in editTemperature, unparseable text is refused like an out-of-range value.
        try {
            float temperatureT = Float.parseFloat(temperature);
            if (temperatureT < 35 || temperatureT > 45) {
                view.toast(R.string.home_temperature_waining);
                input.getText().clear();
                return;
            }
        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
            view.toast(R.string.home_temperature_waining);
            input.getText().clear();
            return;
        }
        // record_datetime is built from the view's date and time by getDateTemperature, and the
        // unit text comes from a string resource.
        TemperatureItemBean bean = new TemperatureItemBean();
        bean.setRecord_datetime(getDateTemperature(data, time));
        bean.setRecord_value(temperature);
        bean.setRecord_dose(BaseApp.getContext().getResources().getString(R.string.home_temperature_units));
        // The new bean is put at the head and then sorted, so a reading with an earlier time moves
        // to its place by datetime. The warning scan runs before the sort, which does not change
        // its result.
        mDatas.addFirst(bean);
        String warn = "0";
        for (TemperatureItemBean b : mDatas) {
            if ("0".equals(warn) && b.isWarning())
                warn = "1";
        }
        Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
        HashMap map1 = new HashMap();
        map1.put(getDate(data), mDatas);
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("record_date", getDate(data));
        map2.put("datas", map1);
        map2.put("daily_itemname", "json_temperature");
        map2.put("t_warn_sign", warn);
        RequestBody params = createParams(map2, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveTemperature(params),
                new OnModelChangeListener() {
                    @Override
                    public void modelFail() {
                        // The bean is removed by object rather than by index, because the sort may
                        // have moved it away from the head.
                        mDatas.remove(bean);
                        checkData(view);
                        view.toast("\u6dfb\u52a0\u4f53\u6e29\u5931\u8d25");
                    }

                    @Override
                    public void modelSucc() {
                        // The input box is cleared only on success, so after a failed add the
                        // typed value stays for another try.
                        input.getText().clear();
                        input.clearFocus();
                        view.setChart(chart, mDatas);
                        view.refreshList(recycler);
                        view.toast("\u6dfb\u52a0\u4f53\u6e29\u6210\u529f");
                        checkData(view);
                    }
                });
    }

    /**
     * Builds the result for the caller: a position of -1 or an empty list gives null. INPUT
     * carries getValue() of the first row in mDatas, not of the row at position, while POSITION
     * passes position through unchanged.
     */
    Intent getResult(TemperatureView view, int position) {
        if (position == -1 || mDatas.size() == 0)
            return null;
        Intent intent = new Intent();
        intent.putExtra("POSITION", position);
        intent.putExtra("INPUT", String.valueOf(mDatas.get(0).getValue()));
        return intent;
    }

    /**
     * The bottom line is shown exactly when mDatas holds at least one reading.
     */
    private void checkData(TemperatureView view) {
        if (mDatas.size() > 0)
            view.changeBottomLine(true);
        else
            view.changeBottomLine(false);
    }
}
