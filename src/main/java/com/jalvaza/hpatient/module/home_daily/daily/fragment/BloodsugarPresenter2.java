/*
 * Drives a blood-sugar screen: it fetches one day's readings (or several days in multi mode),
 * fills a shared list, and pushes that list to a chart and a recycler adapter through a
 * BloodsugarView. It also adds, edits and deletes readings. Each of these writes the day's full
 * set back with one save request and changes the list first, then undoes the change if the request
 * fails. Helper methods classify a value into a status label and colour, match meal labels to
 * clock times, and load calendar marks for a month range. The adapter is built by initList over
 * the same list, so initList should run before any list request for the rows to appear.
 */
package com.jalvaza.hpatient.module.home_daily.daily.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import com.jalvaza.hpatient.module.home_bloodsugar.BloodsugarView;
import com.jalvaza.hpatient.module.home_daily.daily.HomeDailyActivity2;
import com.jalvaza.hpatient.utils.DialogManager;

import io.reactivex.Observable;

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
import lib.quasar.util.CalendarUtil;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.chart.ChartView;

import okhttp3.RequestBody;

public class BloodsugarPresenter2 implements BasePresenter {

    /**
     * The one backing store for the adapter, the chart and every save request. It is kept sorted
     * so the record_datetime string that compares greatest comes first, and row positions from the
     * adapter are used as indexes into it.
     */
    private final LinkedList<BloodsugarItemBean> mDatas = new LinkedList<>();

    @Override
    public void recycler() {

    }

    /**
     * Builds the adapter over mDatas with a 32dp header row and attaches it through the view with
     * a linear layout manager. It does nothing if the view or recycler is null. Because the
     * adapter holds mDatas itself, later changes show up once refreshList is called.
     */
    void initList(BloodsugarView view,RecyclerView recycler,boolean isMulti){
        if (view!=null&&recycler!=null){
            BaseCommonAdapter<BloodsugarItemBean> adapter = new BaseCommonAdapter<BloodsugarItemBean>(mDatas,R.layout.activity_home_bloodsugar_child) {
                @Override
                protected void onNext(RecyclerHolder holder, final BloodsugarItemBean bean, final int position) {
                    Log.d("BloodsugarItemBeanTAG", "onNext: "+bean.getBloodsugar_label());
                    // getLogtime gets the negated flag, so single-day rows and multi-day rows ask
                    // for different time text.
                    view.setText(holder,R.id.activity_home_bloodsugar_child_time,bean.getLogtime(!isMulti));
                    view.setText(holder,R.id.activity_home_bloodsugar_child_tag,bean.getBloodsugar_label());
                    view.setText(holder,R.id.activity_home_bloodsugar_child_input,bean.getRecord_value());
                    view.setText(holder,R.id.activity_home_bloodsugar_child_tag, bean.getBloodsugar_label());
                    view.setText(holder,R.id.activity_home_bloodsugar_child_state,bean.getState());
                    view.setTextColor(holder,R.id.activity_home_bloodsugar_child_state,bean.getColor());
                    // Multi-day rows are read-only: the return skips every long-click and click
                    // handler below.
                    if (isMulti) return;
                    // A long press on any of the four cells asks the view to confirm deletion of
                    // this row's position.
                    holder.setOnLongClickListener(R.id.activity_home_bloodsugar_child_time,
                            view1 -> {
                                view.showDelete(position);
                                return true;
                            });
                    holder.setOnLongClickListener(R.id.activity_home_bloodsugar_child_tag,
                            view1 -> {
                                view.showDelete(position);
                                return true;
                            });
                    holder.setOnLongClickListener(R.id.activity_home_bloodsugar_child_input,
                            view1 -> {
                                view.showDelete(position);
                                return true;
                            });
                    holder.setOnLongClickListener(R.id.activity_home_bloodsugar_child_state,
                            view1 -> {
                                view.showDelete(position);
                                return true;
                            });
                    // Tapping the value cell opens the edit input, pre-filled with the current
                    // value and tagged with the position that modefyBloodsugar later uses.
                    holder.setOnClickListener(R.id.activity_home_bloodsugar_child_input, view1 -> view.showInput(bean.getRecord_value(),position));
                }
            };
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(32));
            View head1 = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.activity_home_bloodsugar_head,null);
            head1.setLayoutParams(params);
            adapter.addHead(head1);
            view.setRecycler(recycler,adapter,new CrashLinearLayoutManager(BaseApp.getContext()));
        }
    }

    /**
     * Sets a status label and colour on the state text from the typed value. Only the low, normal
     * and high bands use bounded ranges. Anything above those bands, or between them, falls to the
     * crisis label. For example "5.6" gives "正常" with the theme colour, "2.7" gives "低血糖" with the
     * peach colour, and "30" gives "危机血糖".
     */
    void caluState(BloodsugarView view,TextView state,String value){
        final Context context = BaseApp.getContext();
        String statetxt;
        int statecolor;
        try {
            float bloodsugarValue = Float.parseFloat(value);
            if (bloodsugarValue<=2.7f){
                statetxt = "低血糖";
                statecolor = context.getResources().getColor(R.color.color_bg_peach);
            }else if (bloodsugarValue>=2.8f&&bloodsugarValue<=10.9){
                statetxt = "正常";
                statecolor = context.getResources().getColor(R.color.color_bg_theme);
            }else if (bloodsugarValue>=11.0f&&bloodsugarValue<=24.9){
                statetxt = "高血糖";
                statecolor = context.getResources().getColor(R.color.color_bg_peach);
            }else {
                statetxt = "危机血糖";
                statecolor = context.getResources().getColor(R.color.color_bg_peach);
            }
        }catch (Exception e){
            // A null or non-numeric value makes parseFloat throw, so the state shows "异常数值"
            // instead of leaving stale text behind.
            e.printStackTrace();
            statetxt = "异常数值";
            statecolor =context.getResources().getColor(R.color.color_bg_peach);
        }
        view.setText(state,statetxt);
        view.setTextColor(state,statecolor);
    }

    /**
     * Fills the date and time fields with the current date and clock text. The tag is set from the
     * current hour only when a time field is given.
     */
    void initTime(BloodsugarView view, TextView dateText, TextView timeText,TextView tagText){
        if (dateText!=null){
            view.setText(dateText,getCalendar());
        }
        if (timeText!=null){
            view.setText(timeText,getMinuteLittle());
            setTag(view,tagText, CalendarUtil.getHour(),CalendarUtil.getMinute());
        }
    }

    /**
     * Maps a meal or period label to a fixed clock time, for example "午餐前" to "11:30". Any label
     * not listed, such as "随机", falls back to the current time from getMinuteLittle.
     */
    void setTime(BloodsugarView view, TextView timeText,String tag) {
        if ("早餐前".equalsIgnoreCase(tag)) {
            view.setText(timeText, "07:30");
        } else if ("早餐后".equalsIgnoreCase(tag)) {
            view.setText(timeText, "08:30");
        } else if ("午餐前".equalsIgnoreCase(tag)) {
            view.setText(timeText, "11:30");
        } else if ("午餐后".equalsIgnoreCase(tag)) {
            view.setText(timeText, "13:30");
        } else if ("晚餐前".equalsIgnoreCase(tag)) {
            view.setText(timeText, "17:30");
        } else if ("晚餐后".equalsIgnoreCase(tag)) {
            view.setText(timeText, "19:30");
        } else if ("空腹".equalsIgnoreCase(tag)) {
            view.setText(timeText, "07:00");
        }  else if ("睡前".equalsIgnoreCase(tag)) {
            view.setText(timeText, "21:30");
        } else if ("凌晨".equalsIgnoreCase(tag)) {
            view.setText(timeText, "23:30");
        } else {
            view.setText(timeText, getMinuteLittle());
        }
    }

    /**
     * Picks a label from the hour, and the minute argument is not used. Hours 5–6 give "空腹", 7
     * gives "早餐前", 8 gives "早餐后", 11 gives "午餐前", 12–13 give "午餐后", 17 gives "晚餐前", 18–19 give
     * "晚餐后", and 21–22 give "睡前".
     */
    void setTag(BloodsugarView view, TextView tagText,int hour, int munite) {
        if (hour<7&&hour>=5){
            view.setText(tagText, "空腹");
        }else if (hour<8&&hour>=7){
            view.setText(tagText, "早餐前");
        }else if (hour<9&&hour>=8){
            view.setText(tagText, "早餐后");
        }else if (hour<12&&hour>=11){
            view.setText(tagText, "午餐前");
        }else if (hour<14&&hour>=12){
            view.setText(tagText, "午餐后");
        }else if (hour<18&&hour>=17){
            view.setText(tagText, "晚餐前");
        }else if (hour<20&&hour>=18){
            view.setText(tagText, "晚餐后");
        }else if (hour<23&&hour>=21){
            view.setText(tagText, "睡前");
        }else if (hour<23&&hour>=5){
            view.setText(tagText, "随机");
        }else {
            view.setText(tagText, "凌晨");
        }
    }

    /**
     * Requests calendar marks for the day range beginDay..endDay of the given year and month, and
     * hands the result to the dialog's calendar view. It runs under a loading dialog that is
     * always dismissed, on success or failure.
     */
    final void schemelList(CalendarDialog calendarDialog, String year, String month, String beginDay, String endDay, HomeDailyActivity2 activity){
        final HashMap<String ,Object> params = new HashMap<>();
        // Both dates are built from the same formatted string resource, so they share its layout.
        params.put("begin_date",BaseApp.getResource().getString(R.string.date_calendar,year, month, beginDay));
        params.put("end_date",BaseApp.getResource().getString(R.string.date_calendar,year, month,endDay));
        params.put("daily_itemname","json_bloodsugar");
        RequestBody params1 = createParams(params,"00030009");
        Observable<HttpResult<List<CalendarBSBean>>> collectCallback = HttpClient.getSingleHolder().getHttpService().schemeBSList(params1);
        DialogManager.showLoading(activity);
        final long lastClickTime = System.currentTimeMillis();
        request(collectCallback, new OnModelAcceptChangeListener<List<CalendarBSBean>>() {
                    @Override
                    public void modelSucc(List<CalendarBSBean> datas, String resultCode) {
                        calendarDialog.getCalendarView().setScheme(datas);
                        // If the reply comes within one second of showing the dialog, dismissal is
                        // delayed a further second. For example, a reply at 300 ms closes the
                        // dialog at about 1300 ms, while a reply at 1500 ms closes it at once.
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
     * Loads readings for the date shown in timeView into mDatas, then redraws the chart and list.
     * It returns early if any widget is null or the date text is blank. Multi mode asks for up to
     * 100 records across several days, and single mode asks for one day.
     */
    void bloodsugarList(BloodsugarView view, ChartView chartView, RecyclerView listView, TextView timeView, boolean isMulti){
        if (view==null||chartView==null||listView==null||timeView==null){
            return;
        }
        String date = timeView.getText().toString().trim();
        if (TextUtils.isEmpty(date)){
            ToastUtil.showCenterToast("时间格式不正确");
            return;
        }

        final HashMap<String,Object> params = new HashMap<>();
        params.put("record_date",getDate(date));
        params.put("daily_itemname","json_bloodsugar");
        if (isMulti){
            params.put("num","100");
            RequestBody params1 = createParams(params,"00030003");

            request(HttpClient.getSingleHolder().getHttpService().bloodsugarListMulit(params1),new OnModelAcceptChangeListener<List<HashMap<String,ArrayList<BloodsugarItemBean>>>>(){
                @Override
                public void modelStart() {
                    // Clearing at the start, and updating the bottom line right away, keeps old
                    // rows from showing while the request is in flight.
                    mDatas.clear();
                    checkData(view);
                }

                @Override
                public void modelSucc(List<HashMap<String,ArrayList<BloodsugarItemBean>>> dates, String resultCode) {
                    // With no day maps, the chart falls back to the empty message, and
                    // modelComplete still decides the final state from mDatas.
                    if (dates==null||dates.size()==0){
                        modelFail();
                        return;
                    }
                    for (HashMap<String,ArrayList<BloodsugarItemBean>> hashMap:dates){
                        if (hashMap==null||hashMap.size()==0){
                            continue;
                        }
                        final Collection<ArrayList<BloodsugarItemBean>> values = hashMap.values();
                        if (values!=null&&values.size()!=0){
                            for (ArrayList<BloodsugarItemBean> values1:values){
                                // A null or empty list is skipped only when it is its map's only
                                // value. Likewise, a null item is skipped only when it is the sole
                                // item of that sole list.
                                if (values.size()==1){
                                    if (values1==null||values1.size()==0){
                                        continue;
                                    }
                                }
                                for (BloodsugarItemBean value:values1){
                                    if (values.size()==1&&values1.size()==1&&value==null){
                                        continue;
                                    }
                                    mDatas.add(value);
                                }
                            }
                            // This runs once per day map, so mDatas stays sorted as each day is
                            // merged in. The comparison is reversed, so for example "…09:00" sorts
                            // before "…08:00".
                            Collections.sort(mDatas, (itemBean, t1) -> t1.getRecord_datetime().compareToIgnoreCase(itemBean.getRecord_datetime()));
                            checkData(view);
                        }
                    }
                }

                @Override
                public void modelFail() {
                    view.setChartNull(chartView,R.string.chart_null);
                }

                @Override
                public void modelComplete() {
                    // The chart gets the empty message only when nothing was collected. The list
                    // is refreshed in both cases.
                    if (mDatas==null||mDatas.size()==0){
                        view.setChartNull(chartView,R.string.chart_null);
                    }else {
                        view.setChart(chartView, mDatas);
                    }
                    view.refreshList(listView);
                    checkData(view);
                }
            });
        }else {
            RequestBody params1 = createParams(params,"00030002");

            request(HttpClient.getSingleHolder().getHttpService().bloodsugarList(params1),new OnModelAcceptChangeListener<HashMap<String,ArrayList<BloodsugarItemBean>>>(){
                @Override
                public void modelStart() {
                    mDatas.clear();
                }

                @Override
                public void modelSucc(HashMap<String,ArrayList<BloodsugarItemBean>> datas, String resultCode) {
                    // Unlike multi mode, an empty single list, or a lone null item, routes to
                    // modelFail and stops adding readings.
                    if (datas == null) {
                        modelFail();
                        return;
                    }
                    final Collection<ArrayList<BloodsugarItemBean>> values = datas.values();
                    if (values==null||values.size()==0){
                        modelFail();
                        return;
                    }
                    for (ArrayList<BloodsugarItemBean> values1:values){
                        if (values.size()==1){
                            if (values1==null||values1.size()==0){
                                modelFail();
                                return;
                            }
                        }
                        for (BloodsugarItemBean value:values1){
                            if (values.size()==1&&values1.size()==1&&value==null){
                                modelFail();
                                return;
                            }
                            mDatas.add(value);
                        }
                    }
                    Collections.sort(mDatas, (itemBean, t1) -> t1.getRecord_datetime().compareToIgnoreCase(itemBean.getRecord_datetime()));
                    checkData(view);
                }

                @Override
                public void modelFail() {
                    view.setChartNull(chartView,R.string.chart_null);
                    checkData(view);
                }

                @Override
                public void modelComplete() {
                    if (mDatas==null||mDatas.size()==0){
                        view.setChartNull(chartView,R.string.chart_null);
                    }else {
                        view.setChart(chartView, mDatas);
                    }
                    view.refreshList(listView);
                    checkData(view);
                }
            });
        }
    }

    /**
     * Checks the form, adds a new reading at the front of mDatas, and saves every reading grouped
     * by day. A blank date, blank time or blank value shows a warning and sends nothing. A blank
     * or out-of-range value also clears the input.
     */
    void saveBloodsugar(BloodsugarView view, ChartView chartView,RecyclerView listView,EditText input, HomeDailyActivity2 activity){
        if (view==null||chartView==null||listView==null||input==null){
            return;
        }

        String date = view.getDate();
        if (TextUtils.isEmpty(date)){
            view.toast(R.string.home_temperature_waining2);
            return;
        }
        String time = view.getTime();
        if (TextUtils.isEmpty(time)){
            view.toast(R.string.home_temperature_waining2);
            return;
        }
        String bloodsugar = view.getBloodsugar();
        if (TextUtils.isEmpty(bloodsugar)){
            view.toast(R.string.home_bloodpressure_waining2);
            input.getText().clear();
            return;
        }
        try {
            // Float.parseFloat rejects, for example, "abc" and "". The catch below turns these
            // into the same warning and cleared input.
            float bloodsugarValue = Float.parseFloat(bloodsugar);
            // Accepted values run from 1.7 to 40 inclusive. Text that is not a number is
            // rejected the same way.
            if (bloodsugarValue < 1.7f || bloodsugarValue > 40f) {
                view.toast(R.string.home_bloodpressure_waining2);
                input.getText().clear();
                return;
            }
        }catch (Exception e){
            LogUtil.e("",e.getMessage(),e);
            view.toast(R.string.home_bloodpressure_waining2);
            input.getText().clear();
            return;
        }

        final Map<String, List<BloodsugarItemBean>> params1 = new HashMap<>();
        final List<BloodsugarItemBean> params2 = new ArrayList<>();
        final BloodsugarItemBean currentBean = new BloodsugarItemBean();
        currentBean.setRecord_datetime(getDate(date,time));
        currentBean.setRecord_value(bloodsugar);
        currentBean.setRecord_dose(BaseApp.getContext().getResources().getString(R.string.home_bloodsugar_unit));
        currentBean.setBloodsugar_label(view.getTagFlag());
        // Pre-seeds the entry for the form's date, the key getKey() gives that day's readings.
        params1.put(getDate(date),params2);

        // The new reading goes into the list before the request and is removed again when the
        // save fails.
        mDatas.addFirst(currentBean);
        String warnSign = "0";
        // The loop does two jobs in one pass. It sets warnSign to "1" once any reading reports a
        // warning, and it files every reading, the new one included, under its getKey() day.
        for (BloodsugarItemBean itemBean:mDatas){
            Log.d("saveBloodpressureTAG", "saveBloodpressure: "+" bloodpressureItemBean "+itemBean.getBloodsugar_label());
            if (warnSign.equals("0")&&itemBean.isWarning()){
                warnSign = "1";
            }
            String key = itemBean.getKey();
            if (params1.containsKey(key)){
                List<BloodsugarItemBean> itemBeans = params1.get(key);
                itemBeans.add(itemBean);
            }else {
                List<BloodsugarItemBean> params3 = new ArrayList<>();
                params3.add(itemBean);
                params1.put(key,params3);
            }
        }
        // The sort comes after grouping. So the lists sent in the request keep the order of
        // insertion, while mDatas goes back to newest first.
        Collections.sort(mDatas, (itemBean, t1) -> t1.getRecord_datetime().compareToIgnoreCase(itemBean.getRecord_datetime()));
        HashMap<String,Object> params = new HashMap<>();
        params.put("record_date",getDate(date));
        params.put("datas",params1);
        params.put("daily_itemname","json_bloodsugar");
        params.put("bs_warn_sign",warnSign);
        DialogManager.showLoading(activity);
        final long lastClickTime = System.currentTimeMillis();
        RequestBody body = createParams(params,"00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveBloodsugar(body), new OnModelChangeListener() {
            @Override
            public void modelSucc() {
                // Success clears and unfocuses the input, then redraws from mDatas, which already
                // holds the new reading.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
                input.getText().clear();
                input.clearFocus();
                view.setChart(chartView, mDatas);
                view.refreshList(listView);
                ToastUtil.showCenterToast("添加血糖成功");
                checkData(view);
            }

            @Override
            public void modelFail() {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
                // Removing the exact bean object undoes the addFirst, whatever position the sort
                // moved it to.
                mDatas.remove(currentBean);
                ToastUtil.showCenterToast("添加血糖失败");
                checkData(view);
            }

            @Override
            public void modelComplete() {
                // The loading dismissal is repeated here alongside success or failure, and the
                // form input is cleared in either case.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
                view.clearInput();
                checkData(view);
            }
        });
    }

    /**
     * Checks the edited value with the same 1.7–40 range as saving, then changes the reading at
     * the given position in place. The whole of mDatas is sent as that one day's data.
     */
    void modefyBloodsugar(BloodsugarView view, ChartView chartView, RecyclerView listView, String bloodsugar,int position, HomeDailyActivity2 activity){
        if (view==null||chartView==null||listView==null){
            return;
        }

        if (TextUtils.isEmpty(bloodsugar)){
            view.toast(R.string.home_bloodsugar_waining);
            return;
        }
        try {
            float bloodsugarValue = Float.parseFloat(bloodsugar);
            if (bloodsugarValue < 1.7f || bloodsugarValue > 40f) {
                view.toast(R.string.home_bloodsugar_waining);
                return;
            }
        }catch (Exception e){
            LogUtil.e("",e.getMessage(),e);
            view.toast(R.string.home_bloodsugar_waining);
            return;
        }

        // position indexes mDatas directly. A value outside 0..size-1 makes LinkedList.get throw
        // IndexOutOfBoundsException.
        final BloodsugarItemBean currentBean = mDatas.get(position);
        final String logvalue = currentBean.getRecord_value();
        // The old value is kept in logvalue so modelFail can restore it. The chart and list are
        // redrawn only on success.
        currentBean.setRecord_value(bloodsugar);

        String warnSign = "0";
        for (BloodsugarItemBean itemBean:mDatas){
            if (warnSign.equals("0")&&itemBean.isWarning()){
                warnSign = "1";
            }
        }
        final Map<String,List<BloodsugarItemBean>> params1 = new HashMap<>();
        // Every reading in mDatas goes under the date currently on the form, not under each
        // reading's own key.
        params1.put(getDate(view.getDate()),mDatas);

        HashMap<String,Object> params = new HashMap<>();
        params.put("record_date",getDate(view.getDate()));
        params.put("datas",params1);
        params.put("daily_itemname","json_bloodsugar");
        params.put("bs_warn_sign",warnSign);

        DialogManager.showLoading(activity);
        final long lastClickTime = System.currentTimeMillis();
        RequestBody body = createParams(params,"00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveBloodsugar(body), new OnModelChangeListener() {
            @Override
            public void modelSucc() {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
                view.setChart(chartView, mDatas);
                view.refreshList(listView);
                view.toast("修改血糖成功");
                checkData(view);
            }

            @Override
            public void modelFail() {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
                view.toast("修改血糖失败");
                currentBean.setRecord_value(logvalue);
                checkData(view);
            }
        });
    }

    /**
     * Removes the reading at position first, then saves what remains as the form date's data. If
     * the save fails, the reading is put back at the same index.
     */
    void deleteBloodsugar(BloodsugarView view, ChartView chartView, RecyclerView listView, int position, HomeDailyActivity2 activity){
        final BloodsugarItemBean deleteBean = mDatas.get(position);
        mDatas.remove(position);

        String warnSign = "0";
        for (BloodsugarItemBean itemBean:mDatas){
            if (warnSign.equals("0")&&itemBean.isWarning()){
                warnSign = "1";
            }
        }
        final Map<String,List<BloodsugarItemBean>> params1 = new HashMap<>();
        params1.put(getDate(view.getDate()),mDatas);

        HashMap<String,Object> params = new HashMap<>();
        params.put("record_date",getDate(view.getDate()));
        // When the last reading is deleted, "datas" is sent as an empty string instead of a map.
        if (mDatas.size()==0){
            params.put("datas","");
        }else {
            params.put("datas",params1);
        }
        params.put("daily_itemname","json_bloodsugar");
        params.put("bs_warn_sign",warnSign);

        final RequestBody body = createParams(params,"00030001");
        final Observable<HttpResult<Object>> deleteHttpCallback = HttpClient.getSingleHolder().getHttpService().saveBloodsugar(body);
        DialogManager.showLoading(activity);
        final long lastClickTime = System.currentTimeMillis();
        request(deleteHttpCallback, new OnModelChangeListener() {
            @Override
            public void modelSucc() {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
                view.setChart(chartView, mDatas);
                view.refreshList(listView);
                view.toast("删除血糖成功");
                checkData(view);
            }

            @Override
            public void modelFail() {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    handler.postDelayed(DialogManager::calcelLoading, 1000);
                } else {
                    DialogManager.calcelLoading();
                }
                // The reading goes back at its old index, so a later retry or edit sees the same
                // row order.
                mDatas.add(position,deleteBean);
                view.toast("删除血糖失败");
                checkData(view);
            }
        });
    }

    /**
     * Returns null when position is -1 or there are no readings. Otherwise it returns an Intent
     * with the position and the value of the first reading in mDatas. The first reading is the
     * newest after sorting, whatever position was passed.
     */
    Intent getResult(BloodsugarView view,int position){
        if (position==-1||mDatas.size()==0){
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra("POSITION", position);
        intent.putExtra("INPUT", String.valueOf(mDatas.get(0).getValue()));
        return intent;
    }

    /**
     * Shows or hides the view's bottom line depending on whether mDatas has any readings. It is
     * called after every load, save, edit or delete outcome.
     */
    private void checkData(BloodsugarView view){
        if (mDatas.size()>0){
            view.changeBottomLine(true);
        }else {
            view.changeBottomLine(false);
        }
    }
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this presenter, so the
     * delayed dismissals run on that thread. That thread must have a Looper.
     */
    private Handler handler = new Handler();
}
