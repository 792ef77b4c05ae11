/*
 * Keeps the fluid intake and urine records for the screen in one shared list, mDatas, and syncs it
 * with the server. The adapter built in initList is given mDatas, and the chart is drawn from the
 * same list, so every change shows after setChart and refreshList. urinevolumeList replaces mDatas
 * from a one-day or multi-day request, flattens the server's date-keyed maps and sorts them newest
 * first. Save, modify and delete change mDatas first, send the whole list grouped by getKey to one
 * save endpoint, and undo their local change if the request fails. checkData runs after each
 * outcome to match the bottom line to whether any rows remain.
 */
package com.jalvaza.hpatient.module.home_urinevolume;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_inspection.CalendarULBean;
import com.jalvaza.hpatient.bean.home_urinevolume.UrinevolumeItemBean;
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
import lib.quasar.widget.chart.ChartView;

import okhttp3.RequestBody;

public final class UrinevolumePresenter implements BasePresenter {

    /**
     * Rows shown by both the list and the chart, re-sorted newest first after each load or save;
     * the position values given to the modify and delete methods are indexes into this list.
     */
    private final LinkedList<UrinevolumeItemBean> mDatas = new LinkedList<>();

    /**
     * Either field may be null and is then skipped; date gets getCalendar() and time gets
     * getMinuteLittle().
     */
    void initTime(UrinevolumeView view, TextView date, TextView time) {
        if (date != null) {
            view.setText(date, getCalendar());
        }
        if (time != null) {
            view.setText(time, getMinuteLittle());
        }
    }

    /**
     * isToday is passed inverted to getLogtime, so the row time format changes with whether the
     * screen shows today.
     */
    void initList(final UrinevolumeView view, RecyclerView recycler, boolean isToday) {
        if (view == null || recycler == null) {
            return;
        }

        final BaseCommonAdapter<UrinevolumeItemBean> adapter = new BaseCommonAdapter<UrinevolumeItemBean>(mDatas, R.layout.activity_home_urinevolume_child) {
            @Override
            protected void onNext(RecyclerHolder holder, UrinevolumeItemBean bean, int position) {
                view.setText(holder, R.id.activity_home_urinevolume_child_time, bean.getLogtime(!isToday));
                view.setText(holder, R.id.activity_home_urinevolume_child_type, bean.getRecord_name());
                view.setText(holder, R.id.activity_home_urinevolume_child_input, bean.getRecord_value());
                // Tapping the amount cell opens the input dialog with the current value and this
                // row's position, which modifyUrinevolume later uses as its index.
                holder.setOnClickListener(R.id.activity_home_urinevolume_child_input, v -> {
                    String msg = bean.getRecord_value();
                    view.showInput(msg, bean.getRecord_name(), position);
                });
                // A long press on any of the three listed cells opens the delete prompt for this
                // row.
                holder.setOnLongClickListener(v -> {
                    view.showDelete(bean.getRecord_name(), position);
                    return true;
                }, new int[]{R.id.activity_home_urinevolume_child_time,
                        R.id.activity_home_urinevolume_child_type,
                        R.id.activity_home_urinevolume_child_input});
            }
        };

        // The header row is fixed at 32dp, converted to pixels.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(32));
        View headView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_urinevolume_head, null);
        headView.setLayoutParams(params);
        adapter.addHead(headView);

        view.setRecycler(recycler, adapter, new CrashLinearLayoutManager(BaseApp.getContext()));
    }

    @Override
    public void recycler() {

    }

    /**
     * Both bounds use the date_calendar format with the same year and month and only the day
     * differing; on success the returned days are marked on the dialog's calendar, and failure is
     * not handled here.
     */
    final void schemelList(final CalendarDialog dialog, String year, String month, String begin, String end) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar, year, month, begin));
        params.put("end_date", BaseApp.getResource().getString(R.string.date_calendar, year, month, end));
        params.put("daily_itemname", "json_urinevolume");

        RequestBody body = createParams(params, "00030009");
        request(HttpClient.getSingleHolder().getHttpService().schemeULList(body), new OnModelAcceptChangeListener<List<CalendarULBean>>() {
            @Override
            public void modelSucc(List<CalendarULBean> urList, String msg) {
                dialog.getCalendarView().setScheme(urList);
            }
        });
    }

    /**
     * All four widgets must be non-null; otherwise nothing happens and mDatas is left as it was.
     */
    void urinevolumeList(UrinevolumeView urView, RecyclerView recycler, ChartView chart, TextView date, boolean multi) {
        if (urView == null || recycler == null) {
            return;
        }
        if (chart == null || date == null) {
            return;
        }

        // The date label only gates the request here; the date actually sent is urView.getDate().
        String calendar = date.getText().toString().trim();
        if (TextUtils.isEmpty(calendar)) {
            urView.toast("时间格式不正确");
            return;
        }

        // Cleared here and again in modelStart.
        mDatas.clear();
        HashMap<String, Object> params = new HashMap<>();
        params.put("record_date", urView.getDate());
        params.put("daily_itemname", "json_urinevolume");
        if (multi) {
            params.put("num", "100");
            RequestBody body = createParams(params, "00030003");
            request(HttpClient.getSingleHolder().getHttpService().urinevolumeListMulit(body), new OnModelAcceptChangeListener<List<HashMap<String, ArrayList<UrinevolumeItemBean>>>>() {

                @Override
                public void modelFail() {
                    urView.setChartNull(chart, R.string.chart_null);
                    checkData(urView);
                }

                @Override
                public void modelStart() {
                    mDatas.clear();
                }

                @Override
                public void modelSucc(List<HashMap<String, ArrayList<UrinevolumeItemBean>>> urType, String msg) {
                    // A null or empty response goes through the same path as a failed request,
                    // showing the empty chart.
                    if (urType == null || urType.size() == 0) {
                        modelFail();
                        return;
                    }

                    // Each map's lists are appended in map iteration order; when a map holds a
                    // single list, an empty list or a lone null bean is skipped instead of added.
                    for (HashMap<String, ArrayList<UrinevolumeItemBean>> urMap : urType) {
                        if (urMap == null || urMap.size() == 0) {
                            continue;
                        }

                        Collection<ArrayList<UrinevolumeItemBean>> urList = urMap.values();
                        if (urList.size() == 0) {
                            continue;
                        }

                        for (ArrayList<UrinevolumeItemBean> ur : urList) {
                            if (urList.size() == 1 && (ur == null || ur.size() == 0)) {
                                continue;
                            }

                            for (UrinevolumeItemBean bean : ur) {
                                if (urList.size() == 1 && ur.size() == 1 && bean == null) {
                                    continue;
                                }

                                mDatas.add(bean);
                            }
                        }

                        // Newest records first
                        Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
                        checkData(urView);
                    }
                }

                // Chooses the empty-chart text or a chart of mDatas by the row count, then redraws
                // the list from the same mDatas.
                @Override
                public void modelComplete() {
                    if (mDatas.size() == 0) {
                        urView.setChartNull(chart, R.string.chart_null);
                    } else {
                        urView.setChart(chart, mDatas);
                    }

                    urView.refreshList(recycler);
                    checkData(urView);
                }
            });
        } else {
            // In the one-day branch any empty or null case calls modelFail and stops the parse
            // instead of skipping.
            RequestBody body = createParams(params, "00030002");
            request(HttpClient.getSingleHolder().getHttpService().urinevolumeList(body), new OnModelAcceptChangeListener<HashMap<String, ArrayList<UrinevolumeItemBean>>>() {
                @Override
                public void modelFail() {
                    // Uses the view's no-argument setChartNull, unlike the multi-day branch, which
                    // passes the chart and text.
                    urView.setChartNull();
                    checkData(urView);
                }

                @Override
                public void modelStart() {
                    mDatas.clear();
                }

                @Override
                public void modelSucc(HashMap<String, ArrayList<UrinevolumeItemBean>> urMap, String msg) {
                    if (urMap == null) {
                        modelFail();
                        return;
                    }

                    Collection<ArrayList<UrinevolumeItemBean>> urList = urMap.values();
                    if (urList == null || urList.size() == 0) {
                        modelFail();
                        return;
                    }

                    for (ArrayList<UrinevolumeItemBean> ur : urList) {
                        if (urList.size() == 1 && (ur == null || ur.size() == 0)) {
                            modelFail();
                            return;
                        }

                        for (UrinevolumeItemBean bean : ur) {
                            if (urList.size() == 1 && ur.size() == 1 && bean == null) {
                                modelFail();
                                return;
                            }

                            mDatas.add(bean);
                        }
                    }

                    // Descending string order matches time order only while every record_datetime
                    // shares one fixed-width, most-significant-first format.
                    Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
                    checkData(urView);
                }

                @Override
                public void modelComplete() {
                    if (mDatas == null || mDatas.size() == 0) {
                        urView.setChartNull(chart, R.string.chart_null);
                    } else {
                        urView.setChart(chart, mDatas);
                    }

                    urView.refreshList(recycler);
                    checkData(urView);
                }
            });
        }
    }

    /**
     * A missing date or time shows a warning; a missing record name or amount returns with no
     * message.
     */
    void saveUrinevolume(UrinevolumeView view, ChartView chart, RecyclerView recycler, EditText editText) {
        if (view == null || chart == null) {
            return;
        }
        if (recycler == null || editText == null) {
            return;
        }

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

        String type = view.getName();
        if (TextUtils.isEmpty(type)) {
            return;
        }

        String urinevolume = view.getUrinevolume();
        if (TextUtils.isEmpty(urinevolume)) {
            return;
        }

        HashMap<String, List<UrinevolumeItemBean>> params = new HashMap<>();
        ArrayList<UrinevolumeItemBean> addList = new ArrayList<>();
        UrinevolumeItemBean addBean = new UrinevolumeItemBean();
        addBean.setRecord_name(type);
        addBean.setRecord_dose(BaseApp.getContext().getResources().getString(R.string.home_urinevolume_unit));
        // The stored datetime combines the view's date with the entered time through getDate(date,
        // time).
        addBean.setRecord_datetime(getDate(view.getDate(), time));

        // The record name decides which field holds the amount: the first fixed name fills input,
        // the second fills output, and any other name fills night.
        if ("入量".equals(type)) {
            addBean.setRecord_input(urinevolume);
        } else if ("白天尿量".equals(type)) {
            addBean.setRecord_output(urinevolume);
        } else {
            addBean.setRecord_night(urinevolume);
        }
        addList.add(addBean);
        // The new record opens the group for its date; existing records then join groups by
        // getKey, so the request carries every record, not only the new one. Example: records a1
        // and a2 with key A, b1 with key B, and a new record dated A give {A:[new, a1, a2],
        // B:[b1]}.
        params.put(getDate(date), addList);

        // Group the existing records by their date key
        for (UrinevolumeItemBean bean : mDatas) {
            String mapKey = bean.getKey();
            if (params.containsKey(mapKey)) {
                List<UrinevolumeItemBean> addParams = params.get(mapKey);
                if (addParams != null) {
                    addParams.add(bean);
                }
            } else {
                List<UrinevolumeItemBean> addParams = new ArrayList<>();
                addParams.add(bean);
                params.put(mapKey, addParams);
            }
        }

        // mDatas is changed before the request. A failed save removes addBean again.
        mDatas.addFirst(addBean);
        // Re-sorting moves the new record from the head to its place by time.
        Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
        HashMap<String, Object> request = new HashMap<>();
        request.put("record_date", getDate(date));
        request.put("datas", params);
        request.put("daily_itemname", "json_urinevolume");
        request.put("warn_sign", "0");
        RequestBody body = createParams(request, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveUrinevolume(body), new OnModelChangeListener() {
            @Override
            public void modelFail() {
                // The list and chart were not redrawn before the request, so removing the record
                // is enough and no refresh is needed.
                mDatas.remove(addBean);
                view.toast("添加出入量失败");
                checkData(view);
            }

            @Override
            public void modelSucc() {
                // Only after the server accepts is the input cleared and the chart and list
                // redrawn.
                editText.getText().clear();
                editText.clearFocus();
                view.setChart(chart, mDatas);
                view.refreshList(recycler);
                view.toast("添加出入量成功");
                checkData(view);
            }
        });
    }

    /**
     * name carries the new amount, not a label; it is written into whichever field isInput or
     * isOutput selects on the bean at position.
     */
    void modifyUrinevolume(final UrinevolumeView urView, final RecyclerView recycler, final ChartView chart, final String name, final int position) {
        if (urView == null || recycler == null) {
            return;
        }
        if (chart == null) {
            return;
        }
        if (position >= mDatas.size()) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }

        final UrinevolumeItemBean modifyBean = mDatas.get(position);
        final String input;
        final String output;
        final String night;
        // All three old values are kept, so the failure handler can restore the one field that was
        // overwritten.
        input = modifyBean.getRecord_input();
        output = modifyBean.getRecord_output();
        night = modifyBean.getRecord_night();
        if (modifyBean.isInput()) {
            modifyBean.setRecord_input(name);
        } else if (modifyBean.isOutput()) {
            modifyBean.setRecord_output(name);
        } else {
            modifyBean.setRecord_night(name);
        }

        // The whole of mDatas is sent grouped by key, with the changed bean already holding its
        // new value.
        HashMap<String, List<UrinevolumeItemBean>> params = groupByKey(modifyBean.getKey());
        HashMap<String, Object> request = new HashMap<>();
        request.put("record_date", getDate(urView.getDate()));
        request.put("datas", params);
        request.put("daily_itemname", "json_urinevolume");
        request.put("warn_sign", "0");
        RequestBody body = createParams(request, "00030001");

        request(HttpClient.getSingleHolder().getHttpService().saveUrinevolume(body), new OnModelChangeListener() {
            @Override
            public void modelFail() {
                // Restore the previous value
                if (modifyBean.isInput()) {
                    // The same isInput and isOutput checks pick the field again, so the restored
                    // field is the one that was overwritten.
                    modifyBean.setRecord_input(input);
                } else if (modifyBean.isOutput()) {
                    modifyBean.setRecord_output(output);
                } else {
                    modifyBean.setRecord_night(night);
                }
                urView.toast("修改出入量失败");
                checkData(urView);
            }

            @Override
            public void modelSucc() {
                // The edited bean is the same object as in mDatas, so redrawing shows the new
                // value without touching the list.
                urView.setChart(chart, mDatas);
                urView.refreshList(recycler);
                urView.toast("修改出入量成功");
                checkData(urView);
            }
        });
    }

    void deleteUrinevolume(final UrinevolumeView view, final RecyclerView recycler, final ChartView chart, final int position) {
        if (view == null || recycler == null) {
            return;
        }
        if (chart == null) {
            return;
        }
        if (position >= mDatas.size()) {
            return;
        }

        // The row is removed before grouping, so the body sent lacks it.
        final UrinevolumeItemBean removeBean = mDatas.get(position);
        mDatas.remove(position);

        // groupByKey seeds the removed row's key with an empty list, so that day is still sent
        // when its last record is gone; deleting the only B record from {A:[a1], B:[b1]} sends
        // {A:[a1], B:[]}.
        HashMap<String, List<UrinevolumeItemBean>> params = groupByKey(removeBean.getKey());

        HashMap<String, Object> request = new HashMap<>();
        request.put("record_date", getDate(view.getDate()));
        // When no rows remain, datas is sent as an empty string instead of a map.
        if (mDatas.size() == 0) {
            request.put("datas", "");
        } else {
            request.put("datas", params);
        }
        request.put("daily_itemname", "json_urinevolume");
        request.put("warn_sign", "0");

        RequestBody body = createParams(request, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveUrinevolume(body), new OnModelChangeListener() {
            @Override
            public void modelFail() {
                // Put the removed record back in its place
                mDatas.add(position, removeBean);
                view.toast("删除出入量失败");
                checkData(view);
            }

            @Override
            public void modelSucc() {
                view.setChart(chart, mDatas);
                view.refreshList(recycler);
                view.toast("删除出入量成功");
                checkData(view);
            }
        });
    }

    private final void checkBoundary(String date, String time, String name) {
        BaseApp.getContext();
        TextUtils.isEmpty(date);
        TextUtils.isEmpty(time);
        TextUtils.isEmpty(name);
    }

    /**
     * Groups every bean in mDatas by getKey, keeping mDatas order within each group; key is put in
     * first, so it appears even with no beans of its own.
     */
    private HashMap<String, List<UrinevolumeItemBean>> groupByKey(String key) {
        HashMap<String, List<UrinevolumeItemBean>> params = new HashMap<>();
        params.put(key, new ArrayList<>());
        for (UrinevolumeItemBean bean : mDatas) {
            List<UrinevolumeItemBean> list = params.get(bean.getKey());
            if (list == null) {
                list = new ArrayList<>();
                params.put(bean.getKey(), list);
            }
            list.add(bean);
        }
        return params;
    }

    /**
     * Shows the bottom line exactly when mDatas has at least one row.
     */
    private void checkData(UrinevolumeView view) {
        if (mDatas.size() > 0) {
            view.changeBottomLine(true);
        } else {
            view.changeBottomLine(false);
        }
    }

    private final void resetChart() {

    }
}
