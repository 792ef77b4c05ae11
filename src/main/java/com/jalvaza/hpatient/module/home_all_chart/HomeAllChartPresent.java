/*
 * Loads one patient's daily records for a chart screen and shows them both as a ChartView plot and
 * as rows in a RecyclerView. chartList requests the intake/output lists, copies the reading that
 * matches each item's record name into record_value, and folds every later entry of a server list
 * into that list's first entry, which becomes the plotted point. otherList requests the other
 * measurements and keeps the item stored under the key for the given index, plotting all of them.
 * Both callbacks clear and refill the same mData instance that initList's adapter wraps, so
 * initList must run before results arrive, and each request ends with refreshList.
 */
package com.jalvaza.hpatient.module.home_all_chart;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_temperature.TemperatureItemBean;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.BaseCommonMultAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.DimenUtil;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.menu.NavigationView;

import okhttp3.RequestBody;

public class HomeAllChartPresent implements BasePresenter {

    /**
     * Rows for the list. The adapter built in initList holds this exact instance, so it is only
     * ever cleared and refilled and never reassigned.
     */
    private LinkedList<TemperatureItemBean> mData;
    /**
     * Points for the intake/output chart: one entry per server list, the first item of that list.
     * It is cleared together with mData in modelStart, so a repeated chartList call replaces the old points.
     */
    private LinkedList<TemperatureItemBean> mChartData;

    public HomeAllChartPresent() {
        mData = new LinkedList<>();
        mChartData = new LinkedList<>();
    }

    @Override
    public void recycler() {

    }

    /**
     * Does nothing but toast when patientid is empty. Otherwise it sets the chart to the
     * urine-volume list model and, when the response arrives, fills mData with every item and
     * mChartData with the first item of each inner list.
     */
    public void chartList(final HomeAllChartView view, final ChartView chart, final RecyclerView recycler, String date, String patientid, final int index) {
        if (TextUtils.isEmpty(patientid)) {
            view.toast("获取个人信息发生错误");
            return;
        }
        chart.setDotCount(5);
        Map<String, Object> map = new HashMap<>();
        map.put("record_date", getDate(date));
        map.put("patientid", patientid);
        map.put("num", Integer.MAX_VALUE);
        map.put("daily_itemname", "json_urinevolume");
        chart.setModel(ChartView.DRAW_URINEVOLUME_LIST);
        // request
        RequestBody body = createParams(map, "00030003");
        request(HttpClient.getSingleHolder().getHttpService().temperatureListMulit(body), new OnModelAcceptChangeListener<List<HashMap<String, List<TemperatureItemBean>>>>() {
            @Override
            public void modelStart() {
                super.modelStart();
                // Both lists are emptied before each request, so a repeated call replaces the
                // previous rows and points instead of appending to them.
                mData.clear();
                mChartData.clear();
            }

            @Override
            public void modelSucc(List<HashMap<String, List<TemperatureItemBean>>> list, String msg) {
                // A null body is handled as a failure, which shows the empty-chart text.
                if (list == null) {
                    modelFail();
                    return;
                }

                for (Map<String, List<TemperatureItemBean>> map : list) {
                    if (map.isEmpty()) continue;
                    Collection<List<TemperatureItemBean>> collection = map.values();
                    if (collection.isEmpty()) continue;

                    for (List<TemperatureItemBean> itemList : collection) {
                        // This guard only applies when the map holds a single list. An empty list
                        // inside a larger map simply gives no iterations below.
                        if (collection.size() == 1 && itemList.isEmpty()) continue;

                        for (TemperatureItemBean item : itemList) {
                            if (collection.size() == 1 && itemList.size() == 1 && item == null) continue;

                            // The displayed value is picked by the item's own name: daytime urine
                            // takes record_output, intake takes record_input, and every other name
                            // takes record_night.
                            switch (item.getRecord_name()) {
                                case "白天尿量":
                                    item.setRecord_value(item.getRecord_output());
                                    break;
                                case "入量":
                                    item.setRecord_value(item.getRecord_input());
                                    break;
                                default:
                                    item.setRecord_value(item.getRecord_night());
                            }
                            // Each item is tagged with the index the caller passed.
                            item.setRecord_position(index);
                            mData.add(item);

                            // The first entry of each list is marked as urine volume and becomes
                            // that list's chart point. It also serves as the accumulator for the
                            // entries that follow it.
                            if (itemList.indexOf(item) == 0) {
                                item.setUrinevolume(true);
                                mChartData.add(item);
                                continue;
                            }

                            // later entries are summed into the first entry of the list
                            TemperatureItemBean first = itemList.get(0);
                            // The branch depends on the later item's name, not the first item's.
                            // For example, inputs "200", "150" and "" turn the first item's
                            // record_input into "350", and the empty third entry is set to "0".
                            // The first item's record_value was already copied above, so it keeps
                            // its own "200" while the plotted item carries the total in
                            // record_input.
                            switch (item.getRecord_name()) {
                                case "入量":
                                    if (TextUtils.isEmpty(item.getRecord_input())) item.setRecord_input("0");
                                    else {
                                        String num = sum(first.getRecord_input(), item.getRecord_input());
                                        first.setRecord_input(num);
                                    }
                                    break;
                                case "白天尿量":
                                    if (TextUtils.isEmpty(item.getRecord_output())) item.setRecord_output("0");
                                    else {
                                        String num = sum(first.getRecord_output(), item.getRecord_output());
                                        first.setRecord_output(num);
                                    }
                                    break;
                                default:
                                    if (TextUtils.isEmpty(item.getRecord_night())) item.setRecord_night("0");
                                    else {
                                        String num = sum(first.getRecord_night(), item.getRecord_night());
                                        first.setRecord_night(num);
                                    }
                            }
                        }
                    }
                }
            }

            @Override
            public void modelFail() {
                super.modelFail();
                // Shows the placeholder text in place of the chart.
                view.setChartNull(chart, R.string.chart_null);
            }

            @Override
            public void modelComplete() {
                super.modelComplete();
                // An empty mData shows the placeholder. Otherwise the chart gets only mChartData,
                // one point per list, while the list shows every item in mData. The list is
                // refreshed in both cases, so a cleared mData also empties the rows.
                if (mData == null || mData.size() == 0) view.setChartNull(chart, R.string.chart_null);
                else view.setChart(chart, mChartData);
                view.refreshList(recycler);
            }
        });
    }

    /**
     * Indexes 7 to 13 choose the chart model. Any other index leaves the chart's current model
     * unchanged.
     */
    public void otherList(final HomeAllChartView view, final ChartView chart, final RecyclerView recycler, String date, String patientid, final int index) {
        if (TextUtils.isEmpty(patientid)) {
            view.toast("获取个人信息发生错误");
            return;
        }
        switch (index) {
            case 7:
                chart.setModel(ChartView.DRAW_HEIGHT);
                break;
            case 8:
                chart.setModel(ChartView.DRAW_WEIGHT);
                break;
            case 9:
                chart.setModel(ChartView.DRAW_BMI);
                break;
            case 10:
                chart.setModel(ChartView.DRAW_SLEEP);
                break;
            case 11:
                chart.setModel(ChartView.DRAW_SPORT);
                break;
            case 12:
                chart.setModel(ChartView.DRAW_TRAFFIC);
                break;
            case 13:
                chart.setModel(ChartView.DRAW_URINEVOLUME_LIST);
                break;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("record_date", getDate(date));
        map.put("patientid", patientid);
        map.put("num", Integer.MAX_VALUE);
        map.put("daily_itemname", "json_other");
        // request
        RequestBody body = createParams(map, "00030003");
        request(HttpClient.getSingleHolder().getHttpService().patientChartOtherList(body), new OnModelAcceptChangeListener<List<Map<String, TemperatureItemBean>>>() {
            @Override
            public void modelStart() {
                super.modelStart();
                // Only mData is cleared, because this path plots mData directly and does not use
                // mChartData.
                mData.clear();
            }

            @Override
            public void modelSucc(List<Map<String, TemperatureItemBean>> list, String msg) {
                // With no data, mData stays as modelStart left it, which is empty.
                if (list == null || list.isEmpty()) return;

                for (Map<String, TemperatureItemBean> map : list) {
                    String key = null;
                    // Maps each index from 7 to 12 to the response key that holds that
                    // measurement. Each map in the response gives at most one item.
                    switch (index) {
                        case 7:
                            key = "json_other_height";
                            break;
                        case 8:
                            key = "json_other_weight";
                            break;
                        case 9:
                            key = "json_other_bmi";
                            break;
                        case 10:
                            key = "json_other_sleep_time";
                            break;
                        case 11:
                            key = "json_other_amount_exercise";
                            break;
                        case 12:
                            key = "json_other_traffic";
                            break;
                    }
                    if (map.containsKey(key)) {
                        TemperatureItemBean item = map.get(key);
                        // Items with an empty record_value are dropped, so they appear neither in
                        // the plot nor in the rows.
                        if (!TextUtils.isEmpty(item.getRecord_value())) {
                            item.setRecord_position(index);
                            mData.add(item);
                        }
                    }
                }
            }

            @Override
            public void modelFail() {
                view.setChartNull(chart, R.string.chart_null);
            }

            @Override
            public void modelComplete() {
                if (mData.size() == 0) view.setChartNull(chart, R.string.chart_null);
                else view.setChart(chart, mData);
                view.refreshList(recycler);
            }
        });
    }

    /**
     * Does nothing when either view or recycler is null. Otherwise it binds mData through a
     * multi-type adapter with a header that shows the unit for type and a small footer.
     */
    public void initList(final HomeAllChartView view, RecyclerView recycler, final int type) {
        if (view != null && recycler != null) {
            BaseCommonAdapter<TemperatureItemBean> adapter = new BaseCommonMultAdapter<TemperatureItemBean>(mData) {
                @Override
                protected void onMult() {
                    addMult(0, R.layout.activity_patient_chart_type_child3);
                    addMult(1, R.layout.activity_patient_chart_type_child4);
                }

                @Override
                protected void onNext(RecyclerHolder holder, TemperatureItemBean item, int position) {
                    view.setText(holder, R.id.patient_chart_child_time, item.getLogtime(false));
                    // Each row shows the log time and the raw record_value.
                    view.setText(holder, R.id.patient_chart_child_value, item.getRecord_value());
                    // This parse runs for every row. An empty record_value is read as NaN; any
                    // other non-numeric value throws here even for items that are not BMI.
                    float value = TextUtils.isEmpty(item.getRecord_value()) ? Float.NaN : Float.parseFloat(item.getRecord_value());
                    // Height, weight, sleep, exercise and drainage rows always show the normal
                    // state. Names that match no case, such as the intake/output names set by
                    // chartList, leave the state view as it was.
                    switch (item.getRecord_name()) {
                        case "json_other_height":
                        case "json_other_weight":
                        case "json_other_sleep_time":
                        case "json_other_amount_exercise":
                        case "json_other_traffic":
                            view.setText(holder, R.id.patient_chart_child_state, "正常");
                            view.setTextColor(holder, R.id.patient_chart_child_state, R.color.color_bg_theme);
                            break;
                        case "json_other_bmi":
                            int color = R.color.color_bg_theme;
                            String msg = "";
                            // These are BMI bands. For example, 23.0 gives the normal text in the
                            // theme colour and 26.5 gives the overweight text in red. A NaN value
                            // fails every comparison, so the message stays empty and the colour
                            // stays the theme colour.
                            if (value < 18.5f) {
                                msg = "过轻";
                                color = R.color.color_red;
                            } else if (value >= 18.5f && value < 24.0f) {
                                msg = "正常";
                                color = R.color.color_bg_theme;
                            } else if (value >= 24.0f && value < 28.0f) {
                                msg = "过重";
                                color = R.color.color_red;
                            } else if (value >= 28.0f && value < 32.0f) {
                                msg = "肥胖";
                                color = R.color.color_red;
                            } else if (value >= 32.0f) {
                                msg = "非常肥胖";
                                color = R.color.color_red;
                            }
                            view.setText(holder, R.id.patient_chart_child_state, msg);
                            view.setTextColor(holder, R.id.patient_chart_child_state, color);
                            break;
                    }
                }
            };
            // add head
            LayoutInflater inflater = LayoutInflater.from(BaseApp.getContext());
            View head = inflater.inflate(R.layout.activity_patient_chart_type_head3, null);
            // A width of -1 is MATCH_PARENT, and the header height is fixed at 50dp.
            head.setLayoutParams(new RecyclerView.LayoutParams(-1, DimenUtil.dp2px(50)));
            adapter.addHead(head);
            TextView unit = (TextView) head.findViewById(R.id.patient_chart_unit);
            TextView state = (TextView) head.findViewById(R.id.patient_chart_state);
            // Types 7 to 12 each get a unit text. Any other type keeps whatever unit the header
            // layout already has.
            switch (type) {
                case 7:
                    unit.setText("cm");
                    break;
                case 8:
                    unit.setText("Kg");
                    break;
                case 9:
                    unit.setText("Kg/m²");
                    break;
                case 10:
                    unit.setText("h");
                    break;
                case 11:
                    unit.setText("km");
                    break;
                case 12:
                    unit.setText("ml");
                    break;
            }
            // add foot
            View foot = inflater.inflate(R.layout.activity_patient_chart_type_foot, null);
            // The footer fills the width and is a fixed 10dp tall.
            foot.setLayoutParams(new RecyclerView.LayoutParams(-1, DimenUtil.dp2px(10)));
            adapter.addFoot(foot);
            // set manager
            CrashLinearLayoutManager manager = new CrashLinearLayoutManager(BaseApp.getContext());
            view.setRecycler(recycler, adapter, manager);
        }
    }

    public void initTitle(HomeAllChartView view, NavigationView navigation, int position) {
        // Positions 4, 5 and 6 all share the intake/output title. Positions outside 4 to 12 leave
        // the navigation title unchanged.
        switch (position) {
            case 4:
            case 5:
            case 6:
                navigation.setTitle("出入量");
                break;
            case 7:
                navigation.setTitle("身高");
                break;
            case 8:
                navigation.setTitle("体重");
                break;
            case 9:
                navigation.setTitle("BMI");
                break;
            case 10:
                navigation.setTitle("睡眠时间");
                break;
            case 11:
                navigation.setTitle("运动量");
                break;
            case 12:
                navigation.setTitle("引流量");
                break;
        }
    }

    /**
     * Adds two decimal strings, treating null or empty as zero. BigDecimal keeps exact decimal
     * digits, and toPlainString avoids exponent notation, so "1.5" plus "2" gives "3.5". A
     * non-numeric string throws NumberFormatException.
     */
    private static String sum(String a, String b) {
        BigDecimal x = TextUtils.isEmpty(a) ? BigDecimal.ZERO : new BigDecimal(a);
        BigDecimal y = TextUtils.isEmpty(b) ? BigDecimal.ZERO : new BigDecimal(b);
        return x.add(y).toPlainString();
    }
}
