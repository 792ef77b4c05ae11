/*
 * Drives a blood sugar screen. It fills a RecyclerView and a chart from readings fetched from the
 * server, classifies a typed value, and suggests a meal tag or a clock time. It also saves, edits
 * and deletes readings. All readings live in one shared list, mDatas, which the adapter built by
 * initList renders, so each change to it is followed by a view refresh. Saves, edits and deletes
 * change mDatas first, post every held reading with a warning flag, and undo the local change in
 * modelFail. The isMulit flag picks either a multi-day list that cannot be edited or a single-day
 * list whose rows can be edited or deleted.
 */
package com.jalvaza.hpatient.module.home_bloodsugar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_bloodsugar.BloodsugarItemBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarBSBean;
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
import lib.quasar.util.CalendarUtil;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.chart.ChartView;

import okhttp3.RequestBody;

public class BloodsugarPresenter implements BasePresenter {

    /**
     * 血糖数据
     */
    private final LinkedList<BloodsugarItemBean> mDatas = new LinkedList<>();

    /**
     * 构建列表
     */
    void initList(BloodsugarView view, RecyclerView recycler, boolean isMulit) {
        // With either view missing nothing is built and no adapter is attached.
        if (view == null || recycler == null)
            return;

        // The adapter is built on the same mDatas list that the request callbacks fill, edit and
        // trim.
        BaseCommonAdapter<BloodsugarItemBean> adapter = new BaseCommonAdapter<BloodsugarItemBean>(mDatas, R.layout.activity_home_bloodsugar_child) {
            @Override
            protected void onNext(RecyclerHolder holder, BloodsugarItemBean item, int position) {
                // getLogtime is passed the inverse of isMulit, so single-day rows call it with
                // true and multi-day rows call it with false.
                view.setText(holder, R.id.activity_home_bloodsugar_child_time, item.getLogtime(!isMulit));
                view.setText(holder, R.id.activity_home_bloodsugar_child_tag, item.getBloodsugar_label());
                view.setText(holder, R.id.activity_home_bloodsugar_child_input, item.getRecord_value());
                view.setText(holder, R.id.activity_home_bloodsugar_child_tag, item.getBloodsugar_label());
                view.setText(holder, R.id.activity_home_bloodsugar_child_state, item.getState());
                view.setTextColor(holder, R.id.activity_home_bloodsugar_child_state, item.getColor());
                // Multi-day rows stop here and get no click handlers, so rows in that list cannot
                // be edited or deleted.
                if (isMulit) {
                    return;
                }
                // A long press on any of the four cells asks the view to confirm deleting the row
                // at this position. deleteBloodsugar and modefyBloodsugar read mDatas at whatever
                // position they are given.
                holder.setOnLongClickListener(R.id.activity_home_bloodsugar_child_time, v -> {
                    view.showDelete(position);
                    return true;
                });
                holder.setOnLongClickListener(R.id.activity_home_bloodsugar_child_tag, v -> {
                    view.showDelete(position);
                    return true;
                });
                holder.setOnLongClickListener(R.id.activity_home_bloodsugar_child_input, v -> {
                    view.showDelete(position);
                    return true;
                });
                holder.setOnLongClickListener(R.id.activity_home_bloodsugar_child_state, v -> {
                    view.showDelete(position);
                    return true;
                });
                // A tap on the value cell opens the edit input, prefilled with the row's current
                // reading and its position.
                holder.setOnClickListener(R.id.activity_home_bloodsugar_child_input, v -> view.showInput(item.getRecord_value(), position));
            }
        };
        // Width -1 is MATCH_PARENT, and the header row has a fixed height of 32dp.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, DimenUtil.dp2px(32));
        // The header is inflated with a null parent, so its layout params must be set by hand on
        // the next line.
        View head = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_bloodsugar_head, null);
        head.setLayoutParams(params);
        adapter.addHead(head);
        view.setRecycler(recycler, adapter, new CrashLinearLayoutManager(BaseApp.getContext()));
    }

    /**
     * 条目状态
     */
    void caluState(BloodsugarView view, TextView result, String input) {

        // Turns a typed reading into a label and a colour. For example, 2.5 gives 低血糖, 5.6 gives
        // 正常 in the theme colour, 15.0 gives 高血糖, and 30 gives 危机血糖. Every label other than 正常
        // uses the peach colour.
        Context context = BaseApp.getContext();
        int color;
        String value;
        try {
            float bloodsugar = Float.parseFloat(input);//血糖值

            if (bloodsugar <= 2.7f) { //低血糖
                value = "低血糖";
                color = context.getResources().getColor(R.color.color_bg_peach);
            } else if (bloodsugar >= 2.8f && bloodsugar <= 10.9) {//正常
                value = "正常";
                color = context.getResources().getColor(R.color.color_bg_theme);
            } else if (bloodsugar >= 11 && bloodsugar <= 24.9) { //高血糖
                value = "高血糖";
                color = context.getResources().getColor(R.color.color_bg_peach);
            } else { //危机
                value = "危机血糖";
                color = context.getResources().getColor(R.color.color_bg_peach);
            }
        } catch (Exception e) {
            // Text that is not a number, including empty text, throws inside parseFloat. It lands
            // here and is shown as 异常数值 in peach.
            e.printStackTrace();
            color = context.getResources().getColor(R.color.color_bg_peach);
            value = "异常数值";
        }
        view.setText(result, value);
        view.setTextColor(result, color);
    }

    /**
     * 设置时间
     */
    void initTime(BloodsugarView view, TextView date, TextView time, TextView tag) {
        // Each view is optional. The tag is set only when a time view is given, and it comes from
        // the current hour, not from the text just written.
        if (date != null) {
            view.setText(date, getCalendar());
        }
        if (time != null) {
            view.setText(time, getMinuteLittle());
            setTag(view, tag, CalendarUtil.getHour(), CalendarUtil.getMinute());
        }
    }

    /**
     * 设置时间
     */
    void setTime(BloodsugarView view, TextView time, String flag) {
        // Maps a meal tag to a fixed suggested clock time; for example, 午餐后 gives 13:30. Any other
        // tag, such as 随机, or a null flag fails every equalsIgnoreCase test and falls through to
        // the current time from getMinuteLittle.
        if ("早餐前".equalsIgnoreCase(flag)) {
            view.setText(time, "07:30");
        } else if ("早餐后".equalsIgnoreCase(flag)) {
            view.setText(time, "08:30");
        } else if ("午餐前".equalsIgnoreCase(flag)) {
            view.setText(time, "11:30");
        } else if ("午餐后".equalsIgnoreCase(flag)) {
            view.setText(time, "13:30");
        } else if ("晚餐前".equalsIgnoreCase(flag)) {
            view.setText(time, "17:30");
        } else if ("晚餐后".equalsIgnoreCase(flag)) {
            view.setText(time, "19:30");
        } else if ("空腹".equalsIgnoreCase(flag)) {
            view.setText(time, "07:00");
        } else if ("睡前".equalsIgnoreCase(flag)) {
            view.setText(time, "21:30");
        }else if ("凌晨".equalsIgnoreCase(flag)) {
            view.setText(time, "23:30");
        }else {
            view.setText(time, getMinuteLittle());
        }
    }

    /**
     * 设置tag
     */
    void setTag(BloodsugarView view, TextView tag, int hour, int minute) {
        // The checks run in order on the hour: 5–6 gives 空腹, 7 gives 早餐前, 8 gives 早餐后, 11 gives
        // 午餐前, 12–13 gives 午餐后, 17 gives 晚餐前, 18–19 gives 晚餐后 and 21–22 gives 睡前. Hour 10, for
        // example, matches none of these and becomes 随机.
        if (hour < 7 && hour >= 5) {
            view.setText(tag, "空腹");
        } else if (hour < 8 && hour >= 7) {
            view.setText(tag, "早餐前");
        } else if (hour < 9 && hour >= 8) {
            view.setText(tag, "早餐后");
        } else if (hour < 12 && hour >= 11) {
            view.setText(tag, "午餐前");
        } else if (hour < 14 && hour >= 12) {
            view.setText(tag, "午餐后");
        } else if (hour < 18 && hour >= 17) {
            view.setText(tag, "晚餐前");
        } else if (hour < 20 && hour >= 18) {
            view.setText(tag, "晚餐后");
        } else if (hour < 23 && hour >= 21) {
            view.setText(tag, "睡前");
        } else if (hour < 23 && hour >= 5) {
            view.setText(tag, "随机");
        } else {
            view.setText(tag, "凌晨");
        }
    }

    /**
     * 日历填充
     */
    final void schemelList(CalendarDialog dialog, String y, String m, String d_beg, String d_end) {
        // Requests blood sugar entries from day d_beg to day d_end of month m in year y, with both
        // ends formatted by the date_calendar string. The returned list is passed to setScheme on
        // the dialog's calendar view.
        HashMap<String, Object> map = new HashMap<>();
        map.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar, y, m, d_beg));
        map.put("end_date", BaseApp.getResource().getString(R.string.date_calendar, y, m, d_end));
        map.put("daily_itemname", "json_bloodsugar");
        RequestBody body = createParams(map, "00030009");
        request(HttpClient.getSingleHolder().getHttpService().schemeBSList(body), new OnModelAcceptChangeListener<List<CalendarBSBean>>() {
            @Override
            public void modelSucc(List<CalendarBSBean> data, String errorMessage) {
                dialog.getCalendarView().setScheme(data);
            }
        });
    }

    /**
     * 血糖列表
     */
    void bloodsugarList(BloodsugarView view, ChartView chart, RecyclerView recycler, TextView tvTime, boolean isMulit) {
        // Reloads mDatas for the date shown in tvTime. An empty date is refused with a toast
        // before any request is made.
        if (view == null || chart == null || recycler == null || tvTime == null)
            return;

        String date = tvTime.getText().toString().trim();
        if (TextUtils.isEmpty(date)) {
            ToastUtil.showCenterToast("时间格式不正确");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("record_date", getDate(date));
        map.put("daily_itemname", "json_bloodsugar");

        // Multi-day mode sends num "100" and expects a list of maps, each holding groups of
        // readings. Single-day mode expects a single such map.
        if (isMulit) {
            map.put("num", "100");
            RequestBody body = createParams(map, "00030003");
            request(HttpClient.getSingleHolder().getHttpService().bloodsugarListMulit(body), new OnModelAcceptChangeListener<List<HashMap<String, ArrayList<BloodsugarItemBean>>>>() {

                @Override
                public void modelFail() {
                    view.setChartNull(chart, R.string.chart_null);
                }

                @Override
                public void modelStart() {
                    // Clearing at start makes a reload replace the earlier readings rather than
                    // add to them. checkData then turns the bottom bar off until data arrives.
                    mDatas.clear();
                    checkData(view);
                }

                @Override
                public void modelSucc(List<HashMap<String, ArrayList<BloodsugarItemBean>>> data, String errorMessage) {
                    // An empty or null response is handled like a failure, and the chart shows the
                    // empty text.
                    if (data == null || data.size() == 0) {
                        modelFail();
                        return;
                    }

                    // Every reading from every map in the list is flattened into mDatas.
                    for (HashMap<String, ArrayList<BloodsugarItemBean>> dataMap : data) {
                        if (dataMap == null || dataMap.size() == 0)
                            continue;

                        Collection<ArrayList<BloodsugarItemBean>> values = dataMap.values();
                        if (values == null || values.size() == 0)
                            continue;

                        for (ArrayList<BloodsugarItemBean> options : values) {
                            // The emptiness checks apply only when a map holds exactly one group.
                            // For example, {k: []} is skipped, while with two groups each list is
                            // iterated as it is.
                            if (values.size() == 1 && (options == null || options.size() == 0)) {
                                continue;
                            }

                            for (BloodsugarItemBean value : options) {
                                if (values.size() == 1 && options.size() == 1 && value == null) {
                                    continue;
                                }

                                mDatas.add(value);
                            }
                        }

                        // Sorts descending by comparing record_datetime strings while ignoring
                        // case, o2 before o1, so the greatest string comes first. It runs after
                        // each map is added, so the list stays ordered as maps accumulate.
                        Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));

                        checkData(view);
                    }
                }

                @Override
                public void modelComplete() {
                    // Redraws from whatever mDatas holds, so the chart shows the empty text when
                    // nothing was added.
                    if (mDatas == null || mDatas.size() == 0) {
                        view.setChartNull(chart, R.string.chart_null);
                    } else {
                        view.setChart(chart, mDatas);
                    }
                    view.refreshList(recycler);
                    checkData(view);
                }
            });
        } else {
            RequestBody body = createParams(map, "00030002");
            request(HttpClient.getSingleHolder().getHttpService().bloodsugarList(body), new OnModelAcceptChangeListener<HashMap<String, ArrayList<BloodsugarItemBean>>>() {
                @Override
                public void modelFail() {
                    view.setChartNull(chart, R.string.chart_null);
                    checkData(view);
                }

                @Override
                public void modelStart() {
                    // Unlike multi-day mode, this branch does not call checkData at start. It
                    // calls it in modelSucc, modelFail and modelComplete.
                    mDatas.clear();
                }

                @Override
                public void modelSucc(HashMap<String, ArrayList<BloodsugarItemBean>> data, String errorMessage) {
                    // A null map, a map with no groups, or a single group that is empty or holds
                    // only one null reading all count as failure. For example, {k: [null]} calls
                    // modelFail and returns before anything is added.
                    if (data == null) {
                        modelFail();
                        return;
                    }

                    Collection<ArrayList<BloodsugarItemBean>> values = data.values();
                    if (values == null || values.size() == 0) {
                        modelFail();
                        return;
                    }

                    for (ArrayList<BloodsugarItemBean> options : values) {
                        if (values.size() == 1 && (options == null || options.size() == 0)) {
                            modelFail();
                            return;
                        }

                        for (BloodsugarItemBean value : options) {
                            if (values.size() == 1 && options.size() == 1 && value == null) {
                                modelFail();
                                return;
                            }

                            mDatas.add(value);
                        }
                    }

                    // Uses the same descending datetime-string order as the multi-day branch.
                    Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));

                    checkData(view);
                }

                @Override
                public void modelComplete() {
                    if (mDatas == null || mDatas.size() == 0) {
                        view.setChartNull(chart, R.string.chart_null);
                    } else {
                        view.setChart(chart, mDatas);
                    }
                    view.refreshList(recycler);
                    checkData(view);
                }
            });
        }

    }

    /**
     * 添加血糖数据
     */
    void saveBloodsugar(BloodsugarView view, ChartView chart, RecyclerView recycler, EditText input) {
        // Checks the date, time and value read from the view before building the record. Each
        // failed check stops with a toast, and an empty or bad value also clears the input field.
        if (view == null || chart == null || recycler == null || input == null)
            return;

        String date = view.getDate();
        if (TextUtils.isEmpty(date)) {
            view.toast(R.string.home_temperature_waining2);
            return;
        }

        String time = view.getTime();
        if (TextUtils.isEmpty(time)) {
            view.toast(R.string.home_temperature_waining2);
            return;
        }

        String bloodsugar = view.getBloodsugar();
        if (TextUtils.isEmpty(bloodsugar)) {
            view.toast(R.string.home_bloodpressure_waining2);
            input.getText().clear();
            return;
        }

        try {
            float b = Float.parseFloat(bloodsugar);
            // Accepted range is 1.7 to 40. A non-numeric value is refused the same way.
            if (b < 1.7f || b > 40) {
                view.toast(R.string.home_bloodpressure_waining2);
                input.getText().clear();
                return;
            }
        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
            view.toast(R.string.home_bloodpressure_waining2);
            input.getText().clear();
            return;
        }

        // Maps each date key to the readings under it. This is the datas payload, and it ends up
        // holding every reading in mDatas, not only the new one.
        HashMap<String, List<BloodsugarItemBean>> map = new HashMap<>();
       List<BloodsugarItemBean> loglist = new ArrayList<>();
        BloodsugarItemBean log = new BloodsugarItemBean();
        // The datetime is built from the chosen date and time. The unit string and the currently
        // selected tag are stored alongside the value.
        log.setRecord_datetime(getDate(date, time));
        log.setRecord_value(bloodsugar);
        log.setRecord_dose(BaseApp.getContext().getResources().getString(R.string.home_bloodsugar_unit));
        log.setBloodsugar_label(view.getTagFlag());
        // Seeds the selected date's key with an empty list. The loop below then appends every
        // record whose getKey matches that key.
        map.put(getDate(date), loglist);
        // The record is added locally before the request and is removed again if the save fails.
        mDatas.addFirst(log);

        //统计血糖警示标志，并按日期分组
        String b_warn_sign = "0";
        // A single pass sets the flag to "1" once any reading reports isWarning and groups the
        // readings by getKey. For example, readings r1, r2 and r3 keyed A, A and B give {A: [r1,
        // r2], B: [r3]}.
        for (BloodsugarItemBean log2 : mDatas) {
            if ("0".equals(b_warn_sign) && log2.isWarning()) {
                b_warn_sign = "1";
            }
            String key = log2.getKey();
            if (map.containsKey(key)) {
                map.get(key).add(log2);
            } else {
                List<BloodsugarItemBean> list = new ArrayList<>();
                list.add(log2);
                map.put(key, list);
            }
        }
        // Re-sorts after addFirst, so the new reading takes its place by datetime instead of
        // staying at the front.
        Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("record_date", getDate(date));
        map2.put("datas", map);
        map2.put("daily_itemname", "json_bloodsugar");
        map2.put("bs_warn_sign", b_warn_sign);
        RequestBody body = createParams(map2, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveBloodsugar(body), new OnModelChangeListener() {
            @Override
            public void modelFail() {
                ToastUtil.showCenterToast("添加血糖失败");
                // Removes the record added before the request, which leaves mDatas as it was apart
                // from the re-sort.
                mDatas.remove(log);
                checkData(view);
            }

            @Override
            public void modelSucc() {
                // Only on success is the typed value cleared and the chart and list redrawn with
                // the new record.
                input.getText().clear();
                input.clearFocus();
                view.setChart(chart, mDatas);
                view.refreshList(recycler);
                ToastUtil.showCenterToast("添加血糖成功");
                checkData(view);
            }

            @Override
            public void modelComplete() {
                // clearInput runs here in addition to the field clearing done in modelSucc.
                view.clearInput();
                checkData(view);
            }
        });
    }

    /**
     * 修改血糖值
     */
    void modefyBloodsugar(final BloodsugarView view, ChartView chart, RecyclerView recycler, String value, int position) {
        // Uses the same 1.7 to 40 range as saveBloodsugar. An empty, out-of-range or non-numeric
        // value shows a toast and changes nothing.
        if (view == null || chart == null || recycler == null)
            return;

        if (TextUtils.isEmpty(value)) {
            view.toast(R.string.home_bloodsugar_waining);
            return;
        }

        try {
            float b = Float.parseFloat(value);
            if (b < 1.7f || b > 40) {
                view.toast(R.string.home_bloodsugar_waining);
                return;
            }
        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
            view.toast(R.string.home_bloodsugar_waining);
            return;
        }

        // position indexes mDatas directly, so a value outside 0..size-1 makes LinkedList.get
        // throw IndexOutOfBoundsException. The old value is kept so that modelFail can restore it.
        final BloodsugarItemBean item = mDatas.get(position);
        final String logvalue = item.getRecord_value();

        // The reading is edited in place before the request, so the warning flag below already
        // reflects the new value.
        item.setRecord_value(value);
        //统计血糖警示标志
        String b_warn_sign = "0";
        for (BloodsugarItemBean log2 : mDatas) {
            if ("0".equals(b_warn_sign) && log2.isWarning()) {
                b_warn_sign = "1";
            }
        }
        HashMap<String, List<BloodsugarItemBean>> map = new HashMap<>();
        // Unlike saveBloodsugar, the readings are not regrouped. The whole of mDatas goes under
        // the single key for the view's current date.
        map.put(getDate(view.getDate()), mDatas);
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("record_date", getDate(view.getDate()));
        map2.put("datas", map);
        map2.put("daily_itemname", "json_bloodsugar");
        map2.put("bs_warn_sign", b_warn_sign);
        RequestBody body = createParams(map2, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveBloodsugar(body), new OnModelChangeListener() {
            @Override
            public void modelFail() {
                view.toast("修改血糖失败");
                // Puts back the value saved before the edit, so the shared list matches the server
                // again.
                item.setRecord_value(logvalue);
                checkData(view);
            }

            @Override
            public void modelSucc() {
                view.setChart(chart, mDatas);
                view.refreshList(recycler);
                view.toast("修改血糖成功");
                checkData(view);
            }
        });
    }

    /**
     * 删除血糖记录
     */
    void deleteBloodsugar(final BloodsugarView view, ChartView chart, RecyclerView recycler, final int position) {
        // The reading is removed first and the remaining ones are posted. On failure the same
        // object is put back at the same index, so the order is unchanged.
        final BloodsugarItemBean item = mDatas.get(position);
        mDatas.remove(position);

        //统计血糖警示标志
        String b_warn_sign = "0";
        for (BloodsugarItemBean log2 : mDatas) {
            if ("0".equals(b_warn_sign) && log2.isWarning()) {
                b_warn_sign = "1";
            }
        }
        HashMap<String, List<BloodsugarItemBean>> map = new HashMap<>();
        map.put(getDate(view.getDate()), mDatas);
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("record_date", getDate(view.getDate()));

        // With no readings left, datas is sent as an empty string instead of an empty map.
        if (mDatas.size() == 0) {
            map2.put("datas", "");
        } else {
            map2.put("datas", map);
        }
        map2.put("daily_itemname", "json_bloodsugar");
        map2.put("bs_warn_sign", b_warn_sign);
        RequestBody body = createParams(map2, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveBloodsugar(body), new OnModelChangeListener() {
            @Override
            public void modelFail() {
                mDatas.add(position, item);
                view.toast("删除血糖失败");
                checkData(view);
            }

            @Override
            public void modelSucc() {
                view.setChart(chart, mDatas);
                view.refreshList(recycler);
                view.toast("删除血糖成功");
                checkData(view);
            }
        });
    }

    /**
     * 返回入值
     */
    Intent getResult(BloodsugarView view, int position) {
        // Returns null when no row was chosen (position -1) or when nothing is held. Otherwise
        // INPUT holds the value of the first reading in mDatas, which the sort makes the one with
        // the greatest datetime string, whatever position was passed. position is only echoed back
        // as POSITION.
        if (position == -1 || mDatas.size() == 0)
            return null;

        Intent intent = new Intent();
        intent.putExtra("POSITION", position);
        intent.putExtra("INPUT", String.valueOf(mDatas.get(0).getValue()));
        return intent;
    }

    @Override
    public void recycler() {

    }

    /**
     * Turns the bottom bar on when mDatas holds at least one reading and off when it is empty. It
     * is called after each change to the list so the bar follows the data.
     */
    private void checkData(BloodsugarView view) {
        if (mDatas.size() > 0) {
            view.changeBottomLine(true);
        } else {
            view.changeBottomLine(false);
        }
    }
}
