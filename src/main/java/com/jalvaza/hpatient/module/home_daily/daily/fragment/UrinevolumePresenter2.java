/*
 * Loads intake and urine-volume records for a patient's day from the HTTP service, shows them in a
 * RecyclerView with a header row, passes them to a ChartView, and sends add, edit and delete
 * changes back through one save request. mDatas is the shared row list behind the adapter, the
 * chart and the edit and delete positions, so loads clear it and failed saves undo their local
 * change. chartList and urinevolumeList fill it from different endpoints and also set isDelete,
 * which decides whether rows bound afterwards get tap-to-edit and long-press-to-delete. Requests
 * are built with createParams, sent with request, and answered in listener callbacks that update
 * the chart, the list and the bottom line.
 */
package com.jalvaza.hpatient.module.home_daily.daily.fragment;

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
import com.jalvaza.hpatient.bean.home_inspection.CalendarULBean;
import com.jalvaza.hpatient.bean.home_temperature.TemperatureItemBean;
import com.jalvaza.hpatient.bean.home_urinevolume.UrinevolumeItemBean;
import com.jalvaza.hpatient.dialog.CalendarDialog;
import com.jalvaza.hpatient.module.home_daily.daily.HomeDailyActivity2;
import com.jalvaza.hpatient.module.home_urinevolume.UrinevolumeView;
import com.jalvaza.hpatient.utils.DialogManager;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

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

/**
 * createParams, request, getDate, getCalendar and getMinuteLittle are called without a qualifier
 * and are not declared here, so they come from the BasePresenter interface this class implements.
 */
public final class UrinevolumePresenter2 implements BasePresenter {
    /**
     * Handler on the looper of the thread that creates the presenter; it is used only to delay
     * hiding the loading dialog so the dialog stays up for at least about one second.
     */
    private Handler handler = new Handler();
    /**
     * Rows shown by the adapter and drawn by urinevolumeList and the save paths; the position
     * passed to modifyUrinevolume and deleteUrinevolume is used directly as an index into this
     * list.
     */
    private final LinkedList<UrinevolumeItemBean> mDatas = new LinkedList<>();
    /**
     * Chart points filled only by chartList, holding one TemperatureItemBean per day list that
     * carries the summed values of that list.
     */
    private LinkedList<TemperatureItemBean> mChartData = new LinkedList<>();
    /**
     * Set to true by urinevolumeList and to false by chartList, and read each time a row is bound,
     * so edit and delete handlers are attached only to rows bound after an urinevolumeList call.
     */
    private boolean isDelete=false;

    /**
     * Writes the current date and time from getCalendar and getMinuteLittle into the two labels; a
     * null label is skipped and left as it was.
     */
    void initTime(UrinevolumeView view, TextView tv_date,TextView tv_minute) {
        if (tv_date != null) {
            view.setText(tv_date, getCalendar());
        }
        if (tv_minute!= null) {
            view.setText(tv_minute, getMinuteLittle());
        }
    }
    /**
     * Builds the adapter over mDatas with a 32 dp header row and a linear layout manager, and does
     * nothing when the view or the RecyclerView is null. The isMultilingual flag is inverted
     * before it is passed to getLogtime.
     */
    void initList(UrinevolumeView view, RecyclerView recyclerView, boolean isMultilingual) {
        if (view == null || recyclerView == null) {
            return;
        }

        BaseCommonAdapter<UrinevolumeItemBean> adapter = new BaseCommonAdapter<UrinevolumeItemBean>(mDatas, R.layout.activity_home_urinevolume_child) {
            @Override
            protected void onNext(RecyclerHolder holder, UrinevolumeItemBean bean, int position) {
                view.setText(holder, R.id.activity_home_urinevolume_child_time, bean.getLogtime(!isMultilingual));
                view.setText(holder, R.id.activity_home_urinevolume_child_type, bean.getRecord_name());
                view.setText(holder, R.id.activity_home_urinevolume_child_input, bean.getRecord_value());
                // When isDelete is set, tapping the value opens the edit input and long-pressing
                // the time, type or value opens the delete prompt, both carrying the position this
                // row was bound at.
                if (isDelete){
                    holder.setOnClickListener(R.id.activity_home_urinevolume_child_input,v->
                            view.showInput(bean.getRecord_value(), bean.getRecord_name(), position));
                    holder.setOnLongClickListener(v -> {
                            view.showDelete(bean.getRecord_name(), position);
                            return true;
                    }, R.id.activity_home_urinevolume_child_time, R.id.activity_home_urinevolume_child_type, R.id.activity_home_urinevolume_child_input);
                }

            }
        };
        // The header is inflated with a null parent, so the root layout attributes in its XML are
        // not applied; explicit full-width, 32 dp params are set for that reason.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(32));
        View head = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_urinevolume_head, null);
        head.setLayoutParams(layoutParams);
        adapter.addHead(head);
        view.setRecycler(recyclerView, adapter, new CrashLinearLayoutManager(BaseApp.getContext()));
    }





    /**
     * 日历scheme标记list
     */
    final void schemelList(CalendarDialog dialog, String year, String month, String begin_time, String end_time,  HomeDailyActivity2 mActivity) {
        // Asks for the days between begin_time and end_time of the given month that have
        // urine-volume entries, and marks them on the dialog's calendar. Both dates are built from
        // the date_calendar string resource with the year, the month and the day.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar, year, month, begin_time));
        params.put("end_date", BaseApp.getResource().getString(R.string.date_calendar, year, month, end_time));
        params.put("daily_itemname","json_urinevolume");
        RequestBody body = createParams(params, "00030009");
        Observable<HttpResult<List<CalendarULBean>>> observable = HttpClient.getSingleHolder().getHttpService().schemeULList(body);
        DialogManager.showLoading(mActivity);
        // Start time for the minimum loading display. If the reply arrives in under 1000 ms, the
        // dismissal is posted a further 1000 ms later, so a reply at 300 ms hides the dialog at
        // about 1300 ms; a reply at 1500 ms hides it at once.
        long time = System.currentTimeMillis();
        request(observable, new OnModelAcceptChangeListener<List<CalendarULBean>>() {
            @Override
            public void modelSucc(List<CalendarULBean> datas, String message) {
                dialog.getCalendarView().setScheme(datas);
                if (System.currentTimeMillis() - time < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
            }

            @Override
            public void modelFail() {
                super.modelFail();
                // On failure the dialog is hidden at once, without the one-second minimum, and
                // setScheme is not called.
                DialogManager.calcelLoading();
            }
        });
    }

    /**
     * 根据时间获取出入量列表，曲线按天显示
     */
    public void chartList(UrinevolumeView view, ChartView chartView, RecyclerView recyclerView, TextView tv_date ,String patientid,int index) {
        // Loads the chart data for the date in tv_date and the given patient, asking for every
        // record by setting num to Integer.MAX_VALUE. It clears isDelete, so rows bound from this
        // load get no edit or delete handlers. An empty date or patient id only shows a toast.
        isDelete=false;
        String input_date = tv_date.getText().toString().trim();
        if (TextUtils.isEmpty(input_date)) {
            view.toast("时间格式不正确");
            return;
        }
        if (TextUtils.isEmpty(patientid)){
            view.toast("获取个人信息发生错误");
            return;
        }
        chartView.setDotCount(5);
        HashMap<String, Object> params = new HashMap<>();
        params.put("record_date", getDate(input_date));
        params.put("patientid", patientid);
        params.put("num",Integer.MAX_VALUE);
        params.put("daily_itemname","json_urinevolume");
        chartView.setModel(ChartView.DRAW_URINEVOLUME_LIST);
        RequestBody body = createParams(params, "00030003");
        Observable<HttpResult<List<HashMap<String, ArrayList<TemperatureItemBean>>>>> observable = HttpClient.getSingleHolder().getHttpService().temperatureListMulit(body);
        request(observable, new OnModelAcceptChangeListener<List<HashMap<String, List<TemperatureItemBean>>>>() {
            @Override
            public void modelStart() {
                super.modelStart();
                // modelStart clears the list rows and the chart points, so each chartList call
                // starts from empty data.
                mDatas.clear();
                mChartData.clear();
            }

            @Override
            public void modelSucc(List<HashMap<String, List<TemperatureItemBean>>> datas, String message) {
                if (datas == null) {
                    modelFail();
                    return;
                }
                // An empty list is skipped only when it is the only list in the map, and a null
                // entry only when it is the sole entry of the sole list.
                for (Map<String, List<TemperatureItemBean>> map : datas) {
                    if (map == null || map.isEmpty()) {
                        continue;
                    }
                    final Collection<List<TemperatureItemBean>> collection = map.values();
                    if (collection.isEmpty()) {
                        continue;
                    }
                    for (List<TemperatureItemBean> list : collection) {
                        if (collection.size() == 1 && list.isEmpty()) {
                            continue;
                        }
                        for (TemperatureItemBean temperature : list) {
                            if (collection.size() == 1 && list.size() == 1 && temperature == null) {
                                continue;
                            }
                            // record_value takes the field that matches the record name: the input
                            // field for 入量, the output field for 白天尿量, and the night field for any
                            // other name. It is set before the summing below, so it holds this
                            // entry's own value.
                            switch (temperature.getRecord_name()){
                                case "入量":
                                    temperature.setRecord_value(temperature.getRecord_input());
                                    break;
                                case "白天尿量":
                                    temperature.setRecord_value(temperature.getRecord_output());
                                    break;
                                default:
                                    temperature.setRecord_value(temperature.getRecord_night());
                                    break;
                            }

                            // Each entry is tagged with the caller's index and copied into a new
                            // UrinevolumeItemBean row, so the list shows every entry on its own
                            // with the values it has at this point.
                            temperature.setRecord_position(index);
                            UrinevolumeItemBean urinevolumeItemBean=new UrinevolumeItemBean();
                            urinevolumeItemBean.setRecord_datetime(temperature.getRecord_datetime());
                            urinevolumeItemBean.setRecord_dose(temperature.getRecord_dose());
                            urinevolumeItemBean.setRecord_input(temperature.getRecord_input());
                            urinevolumeItemBean.setRecord_name(temperature.getRecord_name());
                            urinevolumeItemBean.setRecord_night(temperature.getRecord_night());
                            urinevolumeItemBean.setRecord_output(temperature.getRecord_output());
                            urinevolumeItemBean.setRecord_type(temperature.getRecord_type());
                            mDatas.add(urinevolumeItemBean);
                            // The first element of each list, as found by list.indexOf, becomes
                            // that list's chart point. Later entries add their value into the
                            // first element's field for their own record name. For 入量 entries of
                            // 100, 50.5 and an empty one, the first entry holds 150.5 after the
                            // second; the empty one is set to 0 and leaves the sum unchanged.
                            if (list.indexOf(temperature) == 0) {
                                temperature.setUrinevolume(true);
                                mChartData.add(temperature);
                            }else {
                                TemperatureItemBean  todayTemperature= list.get(0);
                                switch (temperature.getRecord_name()){
                                    case "入量":
                                        if (TextUtils.isEmpty(temperature.getRecord_input())) {
                                            temperature.setRecord_input("0");
                                        }else {
                                            // Decimal volumes are summed as they are. An empty
                                            // first entry counts as 0 in the sum.
                                            todayTemperature.setRecord_input(new BigDecimal(TextUtils.isEmpty(todayTemperature.getRecord_input()) ? "0" : todayTemperature.getRecord_input()).add(new BigDecimal(temperature.getRecord_input())).toPlainString());
                                        }
                                        break;
                                    case "白天尿量":
                                        if (TextUtils.isEmpty(temperature.getRecord_output())) {
                                            temperature.setRecord_output("0");
                                        }else {
                                            todayTemperature.setRecord_output(new BigDecimal(TextUtils.isEmpty(todayTemperature.getRecord_output()) ? "0" : todayTemperature.getRecord_output()).add(new BigDecimal(temperature.getRecord_output())).toPlainString());
                                        }
                                        break;
                                    default:
                                        // Any name other than the two above adds into the night
                                        // field, which matches the default branch of the
                                        // record_value switch.
                                        if (TextUtils.isEmpty(temperature.getRecord_night())) {
                                            temperature.setRecord_night("0");
                                        }else {
                                            todayTemperature.setRecord_night(new BigDecimal(TextUtils.isEmpty(todayTemperature.getRecord_night()) ? "0" : todayTemperature.getRecord_night()).add(new BigDecimal(temperature.getRecord_night())).toPlainString());
                                        }
                                        break;
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void modelFail() {
                // A null datas list is sent here from modelSucc as well as from a failed request,
                // and the empty-chart text is shown.
                super.modelFail();
                view.setChartNull(chartView, R.string.chart_null);
            }

            @Override
            public void modelComplete() {
                super.modelComplete();
                // The chart is drawn from the summed mChartData, but the choice between the chart
                // and the empty text is based on the per-entry rows in mDatas. The list is
                // refreshed in both cases.
                if (mDatas != null && mDatas.size() != 0) {
                    view.setChart(chartView, mChartData);
                } else {
                    view.setChartNull(chartView, R.string.chart_null);
                }
                view.refreshList(recyclerView);
            }
        });
    }

    /**
     * Loads the records for view.getDate into mDatas, after checking that all four views are
     * non-null and that tv_date has text. It sets isDelete so the rows bound from this load get
     * edit and delete handlers. isMulti chooses between a multi-day request with num set to 100
     * and a single-day request; both branches sort newest first and update the chart, the list and
     * the bottom line.
     */
    void urinevolumeList(UrinevolumeView view, RecyclerView recyclerView, ChartView chartView, TextView tv_date, boolean isMulti) {
        if (view == null || recyclerView == null || chartView == null || tv_date == null) {
            return;
        }
       isDelete=true;
        String temp_date = tv_date.getText().toString().trim();
        if (TextUtils.isEmpty(temp_date)) {
            view.toast("时间格式不正确");
            return;
        }
        // mDatas is cleared before the request is sent, so an earlier load's rows are not kept if
        // this one fails; modelStart also clears it.
        mDatas.clear();
        HashMap<String,Object> params=new HashMap<>();
        params.put("record_date",view.getDate());
        params.put("daily_itemname","json_urinevolume");
        if (isMulti){
            params.put("num","100");
            RequestBody body = createParams(params, "00030003");
            Observable<HttpResult<List<HashMap<String, ArrayList<UrinevolumeItemBean>>>>> observable = HttpClient.getSingleHolder().getHttpService().urinevolumeListMulit(body);
            request(observable, new OnModelAcceptChangeListener<List<HashMap<String, ArrayList<UrinevolumeItemBean>>>>() {
                @Override
                public void modelStart() {
                    mDatas.clear();
                }

                @Override
                public void modelSucc(List<HashMap<String, ArrayList<UrinevolumeItemBean>>> datas, String message) {
                    if (datas==null||datas.size()==0){
                        modelFail();
                        return;
                    }
                    // In the multi-day answer an empty list is skipped only when it is the map's
                    // only list, and a null bean only when it is the sole bean of the sole list;
                    // all other beans are added as they come.
                    for (Map<String, ArrayList<UrinevolumeItemBean>> map : datas) {
                        if (map == null || map.size() == 0) {
                            continue;
                        }
                        //获取当天数据
                        final Collection<ArrayList<UrinevolumeItemBean>> collection = map.values();
                        if (collection.size() == 0) {
                            continue;
                        }
                        //分时间段
                        for (ArrayList<UrinevolumeItemBean> beans : collection) {
                            if (collection.size() == 1 && (beans == null ||beans.size() == 0)) {
                                continue;
                            }
                            //遍历list填充数据
                            for (UrinevolumeItemBean bean : beans) {
                                if (collection.size() == 1 && beans.size() == 1 && bean == null) {
                                    continue;
                                }
                                mDatas.add(bean);
                            }
                        }
                        // Sorts on the record_datetime text in descending order, ignoring case, so
                        // stamps in the same fixed format come out latest first, for example 14:00
                        // before 08:30. The sort and checkData run once after each day map, not
                        // once after the whole loop.
                        Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
                        checkData(view);
                    }
                }

                @Override
                public void modelFail() {
                    // A null or empty answer list is routed here too. The empty-chart text is
                    // shown and the bottom line follows the current size of mDatas.
                    view.setChartNull(chartView, R.string.chart_null);
                    checkData(view);
                }

                @Override
                public void modelComplete() {
                    // This branch draws mDatas itself, one point per record, where chartList draws
                    // the summed mChartData.
                    if (mDatas.size()==0){
                        view.setChartNull(chartView, R.string.chart_null);
                    }else {
                        view.setChart(chartView, mDatas);
                    }
                    view.refreshList(recyclerView);
                    checkData(view);
                }
            });
        }else {
            RequestBody body = createParams(params, "00030002");
            Observable<HttpResult<HashMap<String,ArrayList<UrinevolumeItemBean>>>> observable = HttpClient.getSingleHolder().getHttpService().urinevolumeList(body);
            request(observable, new OnModelAcceptChangeListener<HashMap<String,ArrayList<UrinevolumeItemBean>>>() {
                @Override
                public void modelStart() {
                    mDatas.clear();
                }

                @Override
                public void modelSucc(HashMap<String,ArrayList<UrinevolumeItemBean>> dayData, String message) {
                    // Unlike the multi-day branch, a missing or empty single-day answer counts as
                    // a failure. A null map, a map with no lists, a sole list that is null or
                    // empty, or a sole entry that is null each call modelFail and stop.
                    if (dayData == null) {
                        modelFail();
                        return;
                    }
                    //分时间段
                    final Collection<ArrayList<UrinevolumeItemBean>> collection = dayData.values();
                    if (collection == null || collection.size() == 0) {
                        modelFail();
                        return;
                    }
                    //遍历取值
                    for (ArrayList<UrinevolumeItemBean> list : collection) {
                        if (collection.size() == 1 && (list == null || list.size() == 0)) {
                            modelFail();
                            return;
                        }
                        //遍历list填充数据
                        for (UrinevolumeItemBean urinevolume : list) {
                            if (collection.size() == 1 && list.size() == 1 && urinevolume == null) {
                                modelFail();
                                return;
                            }
                            mDatas.add(urinevolume);
                        }
                    }
                    Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
                    checkData(view);
                }

                @Override
                public void modelFail() {
                    // Uses the no-argument setChartNull, where the other failure handlers pass the
                    // chart view and the chart_null text.
                    view.setChartNull();
                    checkData(view);
                }

                @Override
                public void modelComplete() {
                    if (mDatas != null && mDatas.size()!=0) {
                        view.setChart(chartView, mDatas);
                    }else {
                        view.setChartNull(chartView, R.string.chart_null);
                    }
                    view.refreshList(recyclerView);
                    checkData(view);
                }
            });
        }

    }

    /**
     * 添加时的网络请求
     */
    void saveUrinevolume(UrinevolumeView view, ChartView chartView, RecyclerView recyclerView, EditText et_enter, HomeDailyActivity2 mActivity) {
        // Adds one record from the view's date, time, name and amount. A missing date or time
        // shows a warning toast; a missing name or amount returns with no message. The request
        // carries the whole day's records, not only the new one.
        if (view == null || chartView == null || et_enter == null||recyclerView==null) {
            return;
        }
        String save_date = view.getDate();
        if (TextUtils.isEmpty(save_date)) {
            view.toast(R.string.home_temperature_waining2);
            return;
        }
        String save_time = view.getTime();
        if (TextUtils.isEmpty(save_time)) {
            view.toast(R.string.home_temperature_waining2);
            return;
        }
        String save_name = view.getName();
        if (TextUtils.isEmpty(save_name)) {
            return;
        }
        String save_urinevolume = view.getUrinevolume();
        if (TextUtils.isEmpty(save_urinevolume)) {
            return;
        }

        HashMap<String, List<UrinevolumeItemBean>> datas = new HashMap<>();
        List<UrinevolumeItemBean> temperatures = new ArrayList<>();
        // The amount goes into the field that matches the name, with the same mapping chartList
        // uses: 入量 to input, 白天尿量 to output, and any other name to night. The unit text from the
        // resources is stored as the dose.
        UrinevolumeItemBean bean = new UrinevolumeItemBean();
        bean.setRecord_name(save_name);
        bean.setRecord_dose(BaseApp.getContext().getResources().getString(R.string.home_urinevolume_unit));
        bean.setRecord_datetime(getDate(view.getDate(), save_time));
        if ("入量".equals(save_name)){
            bean.setRecord_input(save_urinevolume);
        }else if ("白天尿量".equals(save_name)){
            bean.setRecord_output(save_urinevolume);
        }else {
            bean.setRecord_night(save_urinevolume);
        }
        temperatures.add(bean);
        String save_date_format = getDate(save_date);
        datas.put(save_date_format, temperatures);
        //get old data
        for (UrinevolumeItemBean temperature : mDatas) {
            String key = temperature.getKey();
            if (datas.containsKey(key)) {
                datas.get(key).add(temperature);
            } else {
                List<UrinevolumeItemBean> add_temperatures = new ArrayList<>();
                add_temperatures.add(temperature);
                datas.put(key, add_temperatures);
            }
        }
        // The bean is put into mDatas before the request and sorted into place by its time;
        // modelFail later removes the same object again.
        mDatas.addFirst(bean);
        Collections.sort(mDatas, (o1, o2) -> o2.getRecord_datetime().compareToIgnoreCase(o1.getRecord_datetime()));
        HashMap<String, Object> params = new HashMap<>();
        params.put("record_date", save_date_format);
        params.put("datas", datas);
        params.put("daily_itemname","json_urinevolume");
        params.put("warn_sign", "0");
        DialogManager.showLoading(mActivity);
        long time = System.currentTimeMillis();
        RequestBody body = createParams(params, "00030001");
        Observable<HttpResult<Object>> observable = HttpClient.getSingleHolder().getHttpService().saveUrinevolume(body);
        request(observable, new OnModelChangeListener() {
            @Override
            public void modelFail() {
                if (System.currentTimeMillis() - time < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
                // the record was not saved, drop it from the local list again
                mDatas.remove(bean);
                view.toast("添加出入量失败");
                checkData(view);
            }

            @Override
            public void modelSucc() {
                if (System.currentTimeMillis() - time < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
                // On success the input field is cleared and loses focus, and the chart and the
                // list are redrawn from mDatas, which already holds the new bean.
                et_enter.getText().clear();
                et_enter.clearFocus();
                view.setChart(chartView, mDatas);
                view.refreshList(recyclerView);
                view.toast("添加出入量成功");
                checkData(view);
            }
        });
    }

    /**
     * 修改时网络请求
     */
    void modifyUrinevolume(UrinevolumeView view, RecyclerView recyclerView, ChartView chartView, String input, int position) {
        // Changes the amount of the row at position and saves it. It returns without doing
        // anything for a null view, an empty input, or a position at or past the end of mDatas.
        if (view == null || recyclerView == null || chartView == null || position >= mDatas.size()) {
            return;
        }
        if (TextUtils.isEmpty(input)) {
            return;
        }
        UrinevolumeItemBean model = mDatas.get(position);
        // All three amounts are kept so that modelFail can put back the one that was changed; the
        // same isInput/isOutput test chooses that field in both places.
        final String old1 = model.getRecord_input();
        final String old2 = model.getRecord_output();
        final String old3 = model.getRecord_night();

        if (model.isInput()) {
            model.setRecord_input(input);
        } else   if (model.isOutput()){
            model.setRecord_output(input);
        }else {
            model.setRecord_night(input);
        }
        // Only the changed row is sent, under the view's current date formatted by getDate.
        List<UrinevolumeItemBean> temperatures = new ArrayList<>();
        temperatures.add(model);
        HashMap<String, List<UrinevolumeItemBean>> datas = new HashMap<>();
        datas.put(getDate(view.getDate()), temperatures);
        HashMap<String, Object> params = new HashMap<>();
        params.put("record_date", getDate(view.getDate()));
        params.put("datas", datas);
        params.put("daily_itemname","json_urinevolume");
        params.put("warn_sign", "0");
        RequestBody body = createParams(params, "00030001");
        Observable<HttpResult<Object>> observable = HttpClient.getSingleHolder().getHttpService().saveUrinevolume(body);
        request(observable, new OnModelChangeListener() {
            @Override
            public void modelFail() {
                // The old value goes back into the row object in mDatas. The list and the chart
                // are only redrawn on success.
                if (model.isInput()) {
                    model.setRecord_input(old1);
                } else   if (model.isOutput()){
                    model.setRecord_output(old2);
                }else {
                    model.setRecord_night(old3);
                }
                view.toast("修改出入量失败");
                checkData(view);
            }

            @Override
            public void modelSucc() {
                view.setChart(chartView, mDatas);
                view.refreshList(recyclerView);
                view.toast("修改出入量成功");
                checkData(view);
            }
        });
    }

    /**
     * Removes the row at position from mDatas before the request, shows the loading dialog, and
     * sends a save request; modelFail inserts the same object back at the same index. When the
     * removal leaves mDatas empty, datas is sent as an empty string; otherwise it is a map that
     * holds the removed row under the view's date.
     */
    void deleteUrinevolume(UrinevolumeView view, RecyclerView recyclerView, ChartView chartView, int position, HomeDailyActivity2 mActivity) {
        if (view == null || recyclerView == null || chartView == null || position >= mDatas.size()) {
            return;
        }
        UrinevolumeItemBean model = mDatas.get(position);
        final UrinevolumeItemBean old = model;
        mDatas.remove(position);
        List<UrinevolumeItemBean> temperatures = new ArrayList<>();
        temperatures.add(model);
        HashMap<String, List<UrinevolumeItemBean>> datas = new HashMap<>();
        datas.put(getDate(view.getDate()), temperatures);
        HashMap<String, Object> params = new HashMap<>();
        params.put("record_date", getDate(view.getDate()));
        // Removing the last row, for example the only row at position 0, leaves a size of 0 and
        // takes the empty-string branch.
        if (mDatas.size() == 0) {
            params.put("datas", "");
        } else {
            params.put("datas", datas);
        }
        params.put("daily_itemname","json_urinevolume");
        params.put("warn_sign", "0");
        DialogManager.showLoading(mActivity);
        // Same one-second minimum for the loading dialog as in schemelList, applied to both
        // success and failure.
        long time = System.currentTimeMillis();
        RequestBody body = createParams(params, "00030001");
        Observable<HttpResult<Object>> observable = HttpClient.getSingleHolder().getHttpService().saveUrinevolume(body);
        request(observable, new OnModelChangeListener() {
            @Override
            public void modelFail() {
                if (System.currentTimeMillis() - time < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
                mDatas.add(position, old);
                view.toast("删除出入量失败");
                checkData(view);
            }

            @Override
            public void modelSucc() {
                if (System.currentTimeMillis() - time < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
                view.setChart(chartView, mDatas);
                view.refreshList(recyclerView);
                view.toast("删除出入量成功");
                checkData(view);
            }
        });
    }

    private final void resetChart() {
    }

    private final void checkBoundary(String begin, String end, String notMax) {
        BaseApp.getContext();
        TextUtils.isEmpty(begin);
        TextUtils.isEmpty(end);
        TextUtils.isEmpty(notMax);
    }

    /**
     * The bottom line is shown only while mDatas holds at least one row; urinevolumeList and the
     * save, edit and delete callbacks call this after they change mDatas.
     */
    private void checkData(UrinevolumeView view) {
        if (mDatas.size()>0){
            view.changeBottomLine(true);
        }else {
            view.changeBottomLine(false);
        }
    }

    @Override
    public void recycler() {

    }
}
