/*
 * Backs the daily-record screen: one editable row per measurement is kept in mData and bound into
 * a RecyclerView through HomeDailyView; dailyList loads a day's values into those rows, and
 * saveDaily posts the height, weight, BMI, sleep, exercise and drainage group back. initData must
 * run before initList, so that the persisted flags decide whether the blood sugar and drainage
 * rows are built. deleteTraffic and addModel later remove or restore those two rows, and many
 * methods pick rows by a fixed index that moves down by one when the blood sugar row is absent.
 * The json_other rows built by initmDatas are the same objects in mDatasOther and mData, so edits
 * made in the list are what gets sent. The adapter colours out-of-range readings red, clamps some
 * inputs when focus leaves, recomputes BMI from height and weight, and opens entry or chart
 * screens on clicks.
 */
package com.jalvaza.hpatient.module.home_daily;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_all.AllItemBean;
import com.jalvaza.hpatient.bean.home_all.AllNetBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarAllBean;
import com.jalvaza.hpatient.dialog.CalendarDialog;
import com.jalvaza.hpatient.module.home_all_chart.HomeAllChartActivity;
import com.jalvaza.hpatient.module.home_daily.daily.HomeDailyActivity2;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lib.quasar.base.cache.SpManager;
import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.base.frame.OnModelChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.LogUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.edit.AlterEditText;

import okhttp3.RequestBody;

public class HomeDailyPresenter implements BasePresenter {

    /**
     * Rows of the json_other group, keyed by the json_other_* strings. Each entry is the same
     * AllItemBean object used in mData, so saveDaily sends whatever the list currently holds. The
     * drainage entry is stored even while its row is hidden; deleteTraffic drops it, and addModel
     * and initmDatas put it back.
     */
    private final Map<String, AllItemBean> mDatasOther = new HashMap<>();
    /**
     * Backing list of the adapter, in display order. With both optional rows present it has 13
     * entries: temperature, blood pressure, blood sugar, heart rate, intake, day urine, night
     * urine, then the six json_other rows ending with drainage. Without blood sugar, every row
     * from heart rate on sits one index lower; without drainage, the exercise row is last.
     */
    private final LinkedList<AllItemBean> mData = new LinkedList<>();

    /**
     * Keys shared by the json_other map of the server reply and by mDatasOther; initmDatas also
     * uses them as the record names of the later rows.
     */
    private String json_other_height = "json_other_height";
    private String json_other_weight = "json_other_weight";
    private String json_other_bmi = "json_other_bmi";
    private String json_other_sleep_time = "json_other_sleep_time";
    private String json_other_amount_exercise = "json_other_amount_exercise";
    private String json_other_traffic = "json_other_traffic";
    private String json_other_bloodsugar = "json_other_bloodsugar";

    /**
     * SpManager file and keys under which the two optional-row flags persist across launches; when
     * a key is absent it reads as true.
     */
    private String sp_file_name="dailyconfig";
    private String BloodsugarFlag="BloodsugarFlag";
    private String TrafficFlag="TrafficFlag";
    

    /**
     * True while the blood sugar row is in mData at index 2. Every fixed index in dailyList, and
     * the focus and click rules in the adapter, shift by one on this flag. It changes only
     * together with the persisted BloodsugarFlag.
     */
    private boolean removeBloodsugarFlag = true;
    /**
     * True while the drainage row is the last entry of mData; dailyList checks it before writing
     * to getLast, and it is persisted as TrafficFlag.
     */
    private boolean removeTrafficFlag = true;

    public boolean isRemoveBloodsugarFlag() {
        return removeBloodsugarFlag;
    }

    public void setRemoveBloodsugarFlag(boolean removeBloodsugarFlag) {
        this.removeBloodsugarFlag = removeBloodsugarFlag;
    }

    public boolean isRemoveTrafficFlag() {
        return removeTrafficFlag;
    }

    public void setRemoveTrafficFlag(boolean removeTrafficFlag) {
        this.removeTrafficFlag = removeTrafficFlag;
    }

    /**
     * Last non-null reply from dailyList, kept so that addModel can fill a restored row without a
     * new request; it stays null until the first successful load.
     */
    private AllNetBean allNetBean=null;

    public AllNetBean getAllNetBean() {
        return allNetBean;
    }

    public void setAllNetBean(AllNetBean allNetBean) {
        this.allNetBean = allNetBean;
    }

    private boolean removeBloodsugar=false;

    /**
     * Reads both optional-row flags from the preference file. It must run before initList or
     * dailyList, because initmDatas and every index offset depend on them; on a first launch both
     * read true, so all 13 rows are built.
     */
    void initData(){
        SpManager spManager=SpManager.getInstance(sp_file_name);
        setRemoveBloodsugarFlag(spManager.getBoolean(BloodsugarFlag,true));
        setRemoveTrafficFlag(spManager.getBoolean(TrafficFlag,true));
    }
    /**
     * 初始化时间
     */
    void initTime(HomeDailyView<AllItemBean> view, TextView tvTime) {
        // Nothing is written when the TextView is missing; the text comes from getCalendar, which
        // this class inherits from BasePresenter.
        if (tvTime != null) {
            view.setText(tvTime, getCalendar());
        }
    }

    /**
     * 初始化列表条目
     */
    void initList(final HomeDailyView<AllItemBean> view, final RecyclerView recycler) {
        // Both are needed to bind; without either one, neither the rows nor the adapter are
        // created.
        if (view == null || recycler == null) {
            return;
        }
        // Rows are rebuilt before the adapter wraps mData; the adapter keeps that same list, so
        // later changes to mData appear after view.refreshList.
        initmDatas(view);
        view.setRecycler(recycler,new BaseCommonAdapter<AllItemBean>(mData, R.layout.activity_home_daily_child) {
            @Override
            protected void onNext(RecyclerHolder holder, final AllItemBean model, final int position) {
                final AlterEditText editText = (AlterEditText) holder.getView(R.id.home_daily_input);
                // A long press on the name, input or unit asks the view to confirm deletion, but
                // only for rows whose model allows a long press; the event is consumed either way.
                holder.setOnLongClickListener(v -> {
                    String value = model.getRecord_name();
                    if (!model.isLongPress()) {
                        return true;
                    }
                    view.showDelete(position,value);
                    return true;
                }, R.id.home_all_child_name, R.id.home_daily_input, R.id.home_all_child_unit);

                // Default filter applied to every row; some cases below set their own limits after
                // it.
                editText.setNumberFilter(1, 7);
                // A value ending in a dot, such as "36.", is shortened to "36" in the model itself
                // before binding, so both the display and any later save drop the dangling point.
                if(model.getRecord_value().endsWith("."))
                {
                    model.setRecord_value(model.getRecord_value().substring(0,model.getRecord_value().length()-1));
                }

                // The record name picks the colouring and input limits; names with no case here
                // get only the common binding below.
                switch (model.getRecord_name()) {
                    case "BMI":
                        //BMI
                        if (!TextUtils.isEmpty(model.getRecord_value())) {
                            Double bmi = Double.parseDouble(model.getRecord_value());
                            // The normal BMI band is 18.4 to 23.9 inclusive: 18.4 and 23.9 stay in
                            // the theme colour, while 18.3 or 24.0 turn red.
                            if (bmi > 23.9 || bmi < 18.4) {
                                editText.setTextColor(BaseApp.getResource().getColor(R.color.red));
                            } else {
                                editText.setTextColor(BaseApp.getResource().getColor(R.color.color_bg_theme));
                            }
                        }
                        break;
                    case "体温":
                        editText.setMaxLength(5);
                        if (!TextUtils.isEmpty(model.getRecord_value())) {
                            Double tempeture = Double.parseDouble(model.getRecord_value());
                            // Temperature outside 35.7–37.3 °C is shown in red; for example 37.5
                            // is red and 36.5 uses the theme colour.
                            if (tempeture > 37.3 || tempeture < 35.7) {
                                editText.setTextColor(BaseApp.getResource().getColor(R.color.red));
                            } else {
                                editText.setTextColor(BaseApp.getResource().getColor(R.color.color_bg_theme));
                            }
                        }
                        Log.d("HomeDailyTAG", "onNext: " + editText.getText().toString());
                        break;

                    case "血糖":
                        //血糖
                        if (!TextUtils.isEmpty(model.getRecord_value())) {
                            Double bloodsugar = Double.parseDouble(model.getRecord_value());
                            // Blood sugar outside 2.8–10.9 mmol/L is shown in red.
                            if (bloodsugar > 10.9 || bloodsugar < 2.8) {
                                editText.setTextColor(BaseApp.getResource().getColor(R.color.red));
                            } else {
                                editText.setTextColor(BaseApp.getResource().getColor(R.color.color_bg_theme));
                            }
                        }
                        editText.setText(model.getRecord_value());
                        editText.setModelText(model.getRecord_value());
                        break;
                    case "血压":
                        //血压
                        //收缩压 80~139
                        //舒张压 40~89
                        if (!TextUtils.isEmpty(model.getRecord_value())) {
                            // The value is stored as systolic/diastolic, for example "120/80".
                            // Both sides must be in range for the theme colour; an empty side
                            // leaves its flag false, so the whole entry turns red.
                            String bloodpressure[] = model.getRecord_value().split("/");
                            Double bloodpressure_max = 0.00;
                            Double bloodpressure_min = 0.00;
                            boolean bloodpressureflag_max = false;
                            boolean bloodpressureflag_min = false;
                            if (!TextUtils.isEmpty(bloodpressure[0])) {
                                bloodpressure_max = Double.parseDouble(bloodpressure[0]);
                                // The lower bounds are exclusive: "80/60" is red because 80 is not
                                // above 80, while "81/60" and "139/89" are in range.
                                if (bloodpressure_max > 80 && bloodpressure_max <= 139) {
                                    bloodpressureflag_max = true;
                                }
                            }
                            if (!TextUtils.isEmpty(bloodpressure[1])) {
                                bloodpressure_min = Double.parseDouble(bloodpressure[1]);
                                if (bloodpressure_min > 40 && bloodpressure_min <= 89) {
                                    bloodpressureflag_min = true;
                                }
                            }
                            if (!bloodpressureflag_max || !bloodpressureflag_min) {
                                editText.setTextColor(BaseApp.getResource().getColor(R.color.red));
                            } else {
                                editText.setTextColor(BaseApp.getResource().getColor(R.color.color_bg_theme));
                            }
                        }
                        break;
                    case "心率":
                        //心率
                        if (!TextUtils.isEmpty(model.getRecord_value())) {
                            Double heartrate = Double.parseDouble(model.getRecord_value());
                            // Heart rate outside 60–100 beats per minute is shown in red.
                            if (heartrate > 100 || heartrate < 60) {
                                editText.setTextColor(BaseApp.getResource().getColor(R.color.red));
                            } else {
                                editText.setTextColor(BaseApp.getResource().getColor(R.color.color_bg_theme));
                            }
                        }
                        break;
                    case "体重":
                        //体重
                        editText.setTextColor(BaseApp.getResource().getColor(R.color.color_bg_theme));
                        editText.setNumberFilter(1,3);
                        // Clamping happens when focus leaves, not on each keystroke. Below 3
                        // becomes 3 and above 250 becomes 250, each with a toast. BMI is
                        // recomputed from the clamped text, then the first row named for weight
                        // gets the clamped value and the listener returns.
                        editText.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus) {
                                return;
                            }
                            String s = editText.getText().toString();
                            if (TextUtils.isEmpty(s)) {
                                return;
                            }
                            if (TextUtils.isEmpty(s)) {
                                return;
                            }else
                            if (Double.parseDouble(s)<3) {
                                ToastUtil.showCenterToast("体重最小为3kg");
                                editText.setText("3");
                                bmiValue("体重",editText.getText().toString(),recycler);
                                for (int i = 0; i < mData.size(); i++) {
                                    if(mData.get(i).getRecord_name().equals("体重"))
                                    {
                                        mData.get(i).setRecord_value("3");
                                        return;
                                    }
                                }

                            }else if(Double.parseDouble(s)>250){
                                ToastUtil.showCenterToast("体重最大为250kg");
                                editText.setText("250");
                                bmiValue("体重",editText.getText().toString(),recycler);
                                for (int i = 0; i < mData.size(); i++) {
                                    if(mData.get(i).getRecord_name().equals("体重"))
                                    {
                                        mData.get(i).setRecord_value("250");
                                        return;
                                    }
                                }

                            }
                        });
                        editText.setText(model.getRecord_value());
                        editText.setModelText(model.getRecord_value());
                        break;
                    case "身高":
                        //身高
                        editText.setOnlyNumberLength(3);
                        editText.setMaxInput(300f);
                        view.setTextColor(editText, R.color.color_bg_theme);
                        editText.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus) {
                                return;
                            }
                            String s = editText.getText().toString();
                            if (TextUtils.isEmpty(s)) {
                                return;
                            }else
                            if (Integer.parseInt(s)<50) {
                                ToastUtil.showCenterToast("身高最小为50cm");
                                editText.setText("50");
                                bmiValue("身高",editText.getText().toString(),recycler);
                                for (int i = 0; i < mData.size(); i++) {
                                    if(mData.get(i).getRecord_name().equals("身高"))
                                    {
                                        mData.get(i).setRecord_value("50");
                                        return;
                                    }
                                }

                            }else if(Integer.parseInt(s)>300){
                                ToastUtil.showCenterToast("身高最高为300cm");
                                editText.setText("300");
                                bmiValue("身高","300",recycler);
                                for (int i = 0; i < mData.size(); i++) {
                                    if(mData.get(i).getRecord_name().equals("身高"))
                                    {
                                        mData.get(i).setRecord_value("300");
                                        return;
                                    }
                                }

                            }
                        });
                        break;
                    case "睡眠时间":
                        //睡眠时间
                        editText.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus) {
                                return;
                            }
                            String s = editText.getText().toString();
                            if (TextUtils.isEmpty(s)) {
                                return;
                            }

                            if (TextUtils.isEmpty(s)) {
                                return;
                            }else
                            if (Double.parseDouble(s)>24) {
                                ToastUtil.showCenterToast("睡眠时间最大为24小时");
                                editText.setText("24");
                                for (int i = 0; i < mData.size(); i++) {
                                    if(mData.get(i).getRecord_name().equals("睡眠时间"))
                                    {
                                        mData.get(i).setRecord_value("24");
                                        return;
                                    }
                                }
                            }
                        });
                        break;
                    case "运动量":
                        //运动量
                        editText.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus) {
                                return;
                            }
                            String s = editText.getText().toString();
                            if (TextUtils.isEmpty(s)) {
                                return;
                            }else if (TextUtils.isEmpty(s)) {
                                return;
                            }else
                            if (Double.parseDouble(s)>30) {
                                ToastUtil.showCenterToast("运动量最大为30km");
                                editText.setText("30");
                                for (int i = 0; i < mData.size(); i++) {
                                    if(mData.get(i).getRecord_name().equals("运动量"))
                                    {
                                        mData.get(i).setRecord_value("30");
                                        return;
                                    }
                                }
                            }
                        });
                        break;
                    case "引流量":
                        //引流量
                        Log.d("HomeDailyTAG", "onNext:引流量 ");
                        editText.setOnlyNumberLength(5);
                        // Drainage is clamped to 1–10000 ml when focus leaves: 0 becomes 1 and
                        // 12000 becomes 10000, and the matching row in mData gets the clamped
                        // value.
                        editText.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus) {
                                return;
                            }
                            String s = editText.getText().toString();
                            if (TextUtils.isEmpty(s)) {
                                return;
                            }else if (TextUtils.isEmpty(s)) {
                                return;
                            }else
                            if (Integer.parseInt(s)<1) {
                                ToastUtil.showCenterToast("引流量最小为1ml");
                                editText.setText("1");
                                for (int i = 0; i < mData.size(); i++) {
                                    if(mData.get(i).getRecord_name().equals("引流量"))
                                    {
                                        mData.get(i).setRecord_value("1");
                                        return;
                                    }
                                }
                                return;
                            }else
                            if (Integer.parseInt(s)>10000) {
                                ToastUtil.showCenterToast("引流量最大为10000ml");
                                editText.setText("10000");
                                for (int i = 0; i < mData.size(); i++) {
                                    if(mData.get(i).getRecord_name().equals("引流量"))
                                    {
                                        mData.get(i).setRecord_value("10000");
                                        return;
                                    }
                                }
                            }
                        });
                        break;
                    default:
                        break;

                }
                // Runs on each input change. The model takes the new text, and bmiValue recomputes
                // BMI only when this row is height or weight; for other names it returns at once.
                editText.setOnInputChangeListener((current, hasInput, isActiveUpdate) -> {
                    Object hasUpdate = recycler.getTag();
                    // The RecyclerView tag serves as an unsaved-input flag: it is set true on the
                    // first change with input, and saveDaily sets it back to false after a
                    // successful save.
                    if (hasInput && (hasUpdate == null || !(boolean) hasUpdate)) {
                        recycler.setTag(hasInput);
                    }
                    model.setRecord_value(current);
                    bmiValue(model.getRecord_name(),current,recycler);
                });

                // Name and unit take the colour stored on the model; the input's colour was chosen
                // in the switch above.
                view.setText(holder, R.id.home_all_child_name, model.getRecord_name());
                view.setTextColor(holder,R.id.home_all_child_name,model.getColor());
                view.setText(holder, R.id.home_all_child_unit, model.getRecord_dose());
                view.setTextColor(holder,R.id.home_all_child_unit,model.getColor());
                // Set after the switch so that every row shows its model value, including a value
                // trimmed of its trailing dot.
                editText.setText(model.getRecord_value());
                editText.setModelText(model.getRecord_value());


                // Only rows from height on take direct typing, and BMI is excluded because it is
                // computed. Without blood sugar, height is at 6 and BMI at 8; with it, they are at
                // 7 and 9. Earlier rows stay unfocusable and open an entry screen through the
                // input click below.
                if(!isRemoveBloodsugarFlag())
                {
                    editText.setFocusable(position!=8&&(position>=6));
                    editText.setCursorVisible(position!=8&&(position>=6));
                    editText.setFocusableInTouchMode(position!=8&&(position>=6));
                }else {
                    editText.setFocusable(position!=9&&(position>6));
                    editText.setCursorVisible(position!=9&&(position>6));
                    editText.setFocusableInTouchMode(position!=9&&(position>6));
                }
                
                // A click on the name opens history. Without blood sugar, positions from 2 on are
                // raised by one so the switch always sees the 13-row layout; heart rate then maps
                // to 3 whether it sits at raw 2 or 3.
                holder.setOnClickListener(R.id.home_all_child_name, v -> {
                    Intent intent = new Intent();
                    int currentItemPosition=position;
                    if(currentItemPosition>=2&&!isRemoveBloodsugarFlag())
                    {
                        currentItemPosition=currentItemPosition+1;
                    }
                    // Indexes 0–3 open HomeDailyActivity2 in view mode with currentItem equal to
                    // the index, and the three urine rows 4–6 share currentItem 4. Anything later
                    // opens the chart screen with the shifted index as POSITION.
                    switch (currentItemPosition){
                        case 0:
                            intent.setClass(BaseApp.getContext(), HomeDailyActivity2.class);
                            intent.putExtra("MULIT", true);
                            intent.putExtra("DATE", view.getDate());
                            intent.putExtra("LOOK", true);
                            intent.putExtra("POSITION", currentItemPosition);
                            intent.putExtra("currentItem",0);
                            break;
                        case 1:
                            intent.setClass(BaseApp.getContext(), HomeDailyActivity2.class);
                            intent.putExtra("MULIT", true);
                            intent.putExtra("DATE", view.getDate());
                            intent.putExtra("LOOK", true);
                            intent.putExtra("POSITION", currentItemPosition);
                            intent.putExtra("currentItem",1);
                            break;
                        case 2:
                            intent.setClass(BaseApp.getContext(), HomeDailyActivity2.class);
                            intent.putExtra("MULIT", true);
                            intent.putExtra("DATE", view.getDate());
                            intent.putExtra("LOOK", true);
                            intent.putExtra("POSITION", currentItemPosition);
                            intent.putExtra("currentItem",2);
                            break;
                        case 3:
                            intent.setClass(BaseApp.getContext(), HomeDailyActivity2.class);
                            intent.putExtra("MULIT", true);
                            intent.putExtra("DATE", view.getDate());
                            intent.putExtra("LOOK", true);
                            intent.putExtra("POSITION", currentItemPosition);
                            intent.putExtra("currentItem",3);
                            break;
                        case 4:
                        case 5:
                        case 6:
                            intent.setClass(BaseApp.getContext(), HomeDailyActivity2.class);
                            intent.putExtra("MULIT", true);
                            intent.putExtra("DATE", view.getDate());
                            intent.putExtra("LOOK", true);
                            intent.putExtra("POSITION", currentItemPosition);
                            intent.putExtra("currentItem",4);
                            break;

                        default:
                            intent.setClass(BaseApp.getContext(), HomeAllChartActivity.class);
                            intent.putExtra("POSITION", currentItemPosition);
                            intent.putExtra("DATE", view.getDate());
                            break;
                    }
                    

                    view.goNext(intent);
                });
                // A click on the input acts only for raw positions 0–6, checked before the shift,
                // and opens HomeDailyActivity2 in edit mode (MULIT and LOOK false).
                holder.setOnClickListener(R.id.home_daily_input, v -> {
                    int currentItemPosition=position;
                    if(currentItemPosition>6){
                        return;
                    }
                    Intent intent = new Intent();
                    if(currentItemPosition>=2&&!isRemoveBloodsugarFlag())
                    {
                        currentItemPosition=currentItemPosition+1;
                    }
                    // Same mapping as the name click. Without blood sugar, raw 6 is height and
                    // shifts to 7, which reaches default and passes 7 as currentItem without a
                    // LOOK extra.
                    switch (currentItemPosition){
                        case 0:
                            intent.setClass(BaseApp.getContext(), HomeDailyActivity2.class);
                            intent.putExtra("MULIT", false);
                            intent.putExtra("DATE", view.getDate());
                            intent.putExtra("LOOK", false);
                            intent.putExtra("currentItem",0);
                            break;
                        case 1:
                            intent.setClass(BaseApp.getContext(), HomeDailyActivity2.class);
                            intent.putExtra("MULIT", false);
                            intent.putExtra("LOOK", false);
                            intent.putExtra("DATE", view.getDate());
                            intent.putExtra("currentItem",1);
                            break;
                        case 2:
                            intent.setClass(BaseApp.getContext(), HomeDailyActivity2.class);
                            intent.putExtra("MULIT", false);
                            intent.putExtra("DATE", view.getDate());
                            intent.putExtra("LOOK", false);
                            intent.putExtra("currentItem",2);
                            break;
                        case 3:
                            intent.setClass(BaseApp.getContext(), HomeDailyActivity2.class);
                            intent.putExtra("MULIT", false);
                            intent.putExtra("DATE", view.getDate());
                            intent.putExtra("LOOK", false);
                            intent.putExtra("currentItem",3);
                            break;
                        case 4:
                        case 5:
                        case 6:
                            intent.setClass(BaseApp.getContext(), HomeDailyActivity2.class);
                            intent.putExtra("MULIT", false);
                            intent.putExtra("DATE", view.getDate());
                            intent.putExtra("LOOK", false);
                            intent.putExtra("currentItem",4);
                            break;

                        default:
                            intent.setClass(BaseApp.getContext(), HomeDailyActivity2.class);
                            intent.putExtra("MULIT", false);
                            intent.putExtra("DATE", view.getDate());
                            intent.putExtra("currentItem",currentItemPosition);
                            break;
                    }
                    view.goNext(intent);
                });

            }

        }, new CrashLinearLayoutManager(BaseApp.getContext()));
    }

    /**
     * Recomputes the BMI row whenever height or weight changes; every other type returns at once.
     * The row to update is found by scanning the attached child views for the one labelled "BMI".
     * Its item is looked up in mData by name, so it is found even when the row is off screen.
     */
    private void bmiValue(String type,String current,RecyclerView recycler){
        if(type.equals("身高")||type.equals("体重"))
        {
            EditText editText=null;

            // If no visible row is labelled "BMI", editText stays null.
            int position = 0;
            // Stops at the first attached child whose name reads "BMI"; that child's input is
            // updated in place so the new value shows without a rebind.
            for (int i = 0; i < recycler.getChildCount(); i++) {
                View itemView = recycler.getChildAt(i);
                String name = ((TextView) itemView
                        .findViewById(R.id.home_all_child_name))
                        .getText().toString();

                if (name.equals("BMI")) {
                    editText = ((EditText) itemView.findViewById(R.id.home_daily_input));
                    break;
                }
            }
            // Index of the BMI row in mData, used both for the model update and for the deferred
            // notifyItemChanged below.
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getRecord_name().equals("BMI")) {
                    position = i;
                    break;
                }
            }



                AllItemBean bmiModel = mData.get(position);
                if (bmiModel == null) {
                    return;
                }
                // Clearing height or weight also clears BMI, in the model and in the visible
                // field.
                if (TextUtils.isEmpty(current)) {
                    bmiModel.setRecord_value("");
                    if (editText != null) editText.setText("");
                } else {
                    try {
                        String heightStr = "";
                        String weightStr = "";
                        // The changed field comes from current; the other field is read from
                        // mData, so it holds the last value stored for that row.
                        if (type.equals("身高")) {
                            heightStr = current;
                            for (int i = 0; i < mData.size(); i++) {
                                if (mData.get(i).getRecord_name().equals("体重")) {
                                    weightStr = mData.get(i).getRecord_value();
                                    break;
                                }
                            }
                            Log.d("bmiValueTAG", "bmiValue  身高: ");
                        } else {
                            weightStr = current;
                            for (int i = 0; i < mData.size(); i++) {
                                if (mData.get(i).getRecord_name().equals("身高")) {
                                    heightStr = mData.get(i).getRecord_value();
                                    break;
                                }
                            }
                            Log.d("bmiValueTAG", "bmiValue  体重: ");
                        }
                        // An empty or non-numeric partner value throws here, and the catch clears
                        // BMI. For example, weight 70 with no height yet gives an empty BMI.
                        float height = Float.parseFloat(heightStr);
                        float weight = Float.parseFloat(weightStr);
                        if (height == 0 || weight == 0) {
                            bmiModel.setRecord_value("");
                            if (editText != null) editText.setText("");
                        } else {
                            // Height is in cm, so it is divided by 100 first: 70 kg at 175 cm
                            // gives 70 / (1.75 × 1.75) = 22.857143.
                            float mBmi = weight / (height / 100 * (height / 100));
                            String str = String.valueOf(mBmi);
                            // Cut, not rounded, to one decimal: "22.857143" has its dot at 2 and
                            // length 9, and 9 − 2 > 2, so it becomes "22.8"; "22.5" gives 4 − 2 =
                            // 2 and stays as is.
                            if (str.contains(".")) {
                                int offset = str.indexOf(".");
                                if (offset != -1) {
                                    if ((str.length() - offset) > 2) {
                                        str = str.substring(0, offset + 2);
                                    }
                                }
                            }
                            bmiModel.setRecord_value(str);
                            if (editText != null) editText.setText(str);
                        }
                    } catch (Exception ex) {
                        bmiModel.setRecord_value("");
                        if (editText != null) editText.setText("");
                    }
                }
                // With no attached BMI row, only the model has changed, so the adapter is told to
                // rebind that index. The call is posted so that it runs after the current callback
                // rather than inside a layout or bind pass.
                if (editText == null) {
                    final int bmiPosition = position;
                    recycler.post(() -> recycler.getAdapter().notifyItemChanged(bmiPosition));
                    return;
                }
                // Applies the same thresholds as the BMI case in onNext at once, so the colour
                // follows the new value; if parsing fails, the field keeps its previous colour.
                String bmiStr = editText.getText().toString();
                if (!TextUtils.isEmpty(bmiStr)) {
                    try {
                        Double bmi = Double.parseDouble(bmiStr);
                        if (bmi > 23.9 || bmi < 18.4) {
                            editText.setTextColor(BaseApp.getResource().getColor(R.color.red));
                        } else {
                            editText.setTextColor(BaseApp.getResource().getColor(R.color.color_bg_theme));
                        }
                    }catch (Exception ex){

                    }

                }
            
        }else {
            return;
        }
    }

    /**
     * Rebuilds mData from scratch with empty values stamped with the view's date and time. The
     * index i follows the 13-row layout; blood sugar (i = 2) and drainage (i = 12) stay out of
     * mData while their flags are false. The six json_other rows are also put into mDatasOther by
     * key, drainage even when hidden, overwriting the entries of any earlier build.
     */
    private void initmDatas(HomeDailyView<AllItemBean> view) {
        mData.clear();
        for (int i = 0; i < 13; i++) {
            AllItemBean item = new AllItemBean();
            item.setRecord_date(getDate(view.getDate()));
            item.setRecord_datetime(getDailyMinute(view.getDate()));
            switch (i) {
                case 0:
                    item.setRecord_name("体温");
                    item.setRecord_dose("°C");
                    mData.add(item);
                    break;
                case 1:
                    item.setRecord_name("血压");
                    item.setRecord_dose("mmHg");
                    mData.add(item);
                    break;
                case 2:
                    item.setRecord_name("血糖");
                    item.setRecord_dose("mmol/L");
                    if(isRemoveBloodsugarFlag())
                    {
                        mData.add(item);
                    }

                    break;

                case 3:
                    item.setRecord_name("心率");
                    item.setRecord_dose("次/分钟");
                    mData.add(item);
                    break;
                case 4:
                    item.setRecord_name("总入量");
                    item.setRecord_dose("ml");
                    mData.add(item);
                    break;
                case 5:
                    item.setRecord_name("白天尿量");
                    item.setRecord_dose("ml");
                    mData.add(item);
                    break;
                case 6:
                    item.setRecord_name("夜尿量");
                    item.setRecord_dose("ml");
                    mData.add(item);
                    break;
                case 7:
                    item.setRecord_name(json_other_height);
                    item.setRecord_dose("cm");
                    mData.add(item);
                    mDatasOther.put(json_other_height, item);
                    break;
                case 8:
                    item.setRecord_name(json_other_weight);
                    item.setRecord_dose("Kg");
                    mData.add(item);
                    mDatasOther.put(json_other_weight, item);
                    break;
                case 9:
                    item.setRecord_name(json_other_bmi);
                    item.setRecord_dose("-");
                    mData.add(item);
                    mDatasOther.put(json_other_bmi, item);
                    break;
                case 10:
                    item.setRecord_name(json_other_sleep_time);
                    item.setRecord_dose("小时");
                    mData.add(item);
                    mDatasOther.put(json_other_sleep_time, item);
                    break;
                case 11:
                    item.setRecord_name(json_other_amount_exercise);
                    item.setRecord_dose("km");
                    mData.add(item);
                    mDatasOther.put(json_other_amount_exercise, item);
                    break;
                case 12:
                    item.setRecord_name(json_other_traffic);
                    item.setRecord_dose("ml");
                    if(isRemoveTrafficFlag())
                    {
                        mData.add(item);
                    }

                    mDatasOther.put(json_other_traffic, item);
                    break;
            }
        }
    }

    /**
     * 获取日历中有记录的日期
     */
    final void schemelList(final CalendarDialog tlw, String start_year, String start_month, String start_day, String end_day) {
        // Asks for the dates that have records in one month: begin and end share the year and
        // month and differ only in the day. On success, the returned list goes to the dialog's
        // calendar view as its scheme marks.
        Map<String, Object> params = new HashMap<>();
        params.put("begin_date", BaseApp.getResource().getString(R.string.date_calendar, start_year, start_month, start_day));
        params.put("end_date", BaseApp.getResource().getString(R.string.date_calendar, start_year, start_month, end_day));

        RequestBody body = createParams(params, "00030008");
        request(HttpClient.getSingleHolder().getHttpService().schemeAllList(body), new OnModelAcceptChangeListener<List<CalendarAllBean>>() {
            @Override
            public void modelSucc(List<CalendarAllBean> response, String code) {
                tlw.getCalendarView().setScheme(response);
            }
        });
    }

    /**
     * 获取日常记录列表
     */
    public void dailyList(final HomeDailyView<AllItemBean> view, final RecyclerView recycler, final boolean refresh, final boolean next) {
        if (view == null || recycler == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // With neither refresh nor next set, an empty date stops the request with a toast; with
        // either flag set, the date is sent as formatted by getDate even when it is empty.
        if (refresh || next || !TextUtils.isEmpty(view.getDate())) {
            params.put("record_date", getDate(view.getDate()));
        } else {
            view.toast("时间格式错误");
            return;
        }
        // The transaction code picks the query: refresh gives "00030006" even when next is also
        // set, next alone keeps "00030007", and neither flag gives "00030004".
        String tranCode = "00030007";
        if (refresh) {
            tranCode = "00030006";
        }
        if (!refresh && !next) {
            tranCode = "00030004";
        }
        RequestBody body = createParams(params, tranCode);
        request(HttpClient.getSingleHolder().getHttpService().listAll(body), new OnModelAcceptChangeListener<AllNetBean>() {

            @Override
            public void modelSucc(AllNetBean entity, String code) {
                // This reply code means there is no record in the requested direction. The toast
                // says "next" when next is set and "previous" otherwise, and the rows are left as
                // they were.
                if ("00030000".equals(code)) {
                    if (next) {
                        ToastUtil.showCenterToast("没有下一次记录数据了");
                    } else {
                        ToastUtil.showCenterToast("没有上一次记录数据了");
                    }
                    return;
                }
                // A reply without a body resets every row to empty for the view's date.
                if (entity == null) {
                    initmDatas(view);
                    view.refreshList(recycler);
                    return;
                }
                // Stored for addModel. Every row is blanked and restamped before filling, so a
                // previous day's values do not remain where this reply has none.
                setAllNetBean(entity);
                for (AllItemBean allItemBean : mData) {
                    allItemBean.setRecord_value("");
                    allItemBean.setRecord_date(getDate(view.getDate()));
                    allItemBean.setRecord_datetime(getDailyMinute(view.getDate()));
                }
                // The reply may belong to another day (when stepping to the next or previous
                // record); the view adopts it, and every lookup below uses that date.
                String recordDate = entity.getRecord_date();
                if (!TextUtils.isEmpty(recordDate)) {
                    view.setDate(recordDate);
                }
                String date = view.getDate();
                /**
                 * 温度json_temperature
                 */
                Map<String, List<AllItemBean>> json_temperature = entity.getJson_temperature();
                if (json_temperature != null && json_temperature.size() > 0 && json_temperature.containsKey(getDate(date))) {
                    List<AllItemBean> temList = json_temperature.get(getDate(date));
                    if (temList != null && temList.size() > 0) {
                        // Each dated list is sorted by AllItemBean's natural order, and only its
                        // first entry is written into the row, through setInput.
                        Collections.sort(temList);
                        AllItemBean temItem = temList.get(0);
                        mData.get(0).setInput(temItem.getRecord_value());

                    }
                }

                /**
                 * 血压json_bloodpressure
                 */
                Map<String, List<AllItemBean>> json_bloodpressure = entity.getJson_bloodpressure();
                if (json_bloodpressure != null && json_bloodpressure.size() > 0 && json_bloodpressure.containsKey(getDate(date))) {
                    List<AllItemBean> bloodList = json_bloodpressure.get(getDate(date));
                    if (bloodList != null && bloodList.size() > 0) {
                        Collections.sort(bloodList);
                        AllItemBean temItem = bloodList.get(0);

                        // Blood pressure reads getBloodpressure instead of the record value.
                        mData.get(1).setInput(temItem.getBloodpressure());
                    }
                }

                /**
                 * 血糖json_bloodsugar
                 */
                if(isRemoveBloodsugarFlag()){
                    Map<String, List<AllItemBean>> json_bloodsugar = entity.getJson_bloodsugar();
                    if (json_bloodsugar != null && json_bloodsugar.size() > 0 && json_bloodsugar.containsKey(getDate(date))) {
                        List<AllItemBean> bloodList = json_bloodsugar.get(getDate(date));
                        if (bloodList != null && bloodList.size() > 0) {
                            Collections.sort(bloodList);
                            AllItemBean temItem = bloodList.get(0);
                            mData.get(2).setInput(temItem.getRecord_value());
                        }
                    }
                }

                /**
                 * 心率json_heartrate
                 */
                Map<String, List<AllItemBean>> json_heartrate = entity.getJson_heartrate();
                if (json_heartrate != null && json_heartrate.size() > 0 && json_heartrate.containsKey(getDate(date))) {
                    List<AllItemBean> heartList = json_heartrate.get(getDate(date));
                    if (heartList != null && heartList.size() > 0) {
                        Collections.sort(heartList);
                        AllItemBean temItem = heartList.get(0);
                        // Heart rate sits at index 3 when blood sugar is present and at 2 when it
                        // is not.
                        if(isRemoveBloodsugarFlag())
                        {
                            mData.get(3).setInput(temItem.getRecord_value());
                        }else {
                            mData.get(2).setInput(temItem.getRecord_value());
                        }


                    }
                }

                /**
                 * 健康问题尿量json_urinevolume (0入量 1排尿 2夜尿)
                 */
                Map<String, List<AllItemBean>> json_urinevolume = entity.getJson_urinevolume();
                if (json_urinevolume != null && json_urinevolume.size() > 0 && json_urinevolume.containsKey(getDate(date))) {
                    List<AllItemBean> uriList = json_urinevolume.get(getDate(date));
                    if (uriList != null && uriList.size() > 0) {
                        // Entries are summed into three totals. Each input entry adds its input
                        // amount to intake; each output entry adds both its output and night
                        // amounts to day urine; each night entry adds its night amount to night
                        // urine. An entry counts once, under the first of these flags it has, in
                        // that order. For example, inputs 200 and 300 give intake "500".
                        for (AllItemBean uriItem : uriList) {
                            boolean isItem = uriItem.isInput();
                            if (isItem) {
                                AllItemBean mDatatem = isRemoveBloodsugarFlag()?mData.get(4):mData.get(3);
                                String tem = mDatatem.getRecord_value();
                                if(TextUtils.isEmpty(tem)){
                                    tem = "0";
                                }
                                String tem2 = uriItem.getRecord_input();
                                tem2 = TextUtils.isEmpty(tem2) ? "0" : tem2;
                                try {
                                    // A non-integer amount such as "150.5" throws; the row keeps
                                    // its sum so far and the error is logged.
                                    String temlast = (Integer.parseInt(tem) + Integer.parseInt(tem2)) + "";
                                    mDatatem.setRecord_value(temlast);
                                } catch (Exception ex) {
                                    LogUtil.e("", ex.getMessage(), ex);
                                }
                                continue;
                            }
                            isItem = uriItem.isOutput();
                            if (isItem) {
                                AllItemBean mDatatem = isRemoveBloodsugarFlag()?mData.get(5):mData.get(4);
                                String tem = mDatatem.getRecord_value();
                                tem = TextUtils.isEmpty(tem) ? "0" : tem;
                                String tem2 = uriItem.getRecord_output();
                                tem2 = TextUtils.isEmpty(tem2) ? "0" : tem2;
                                String tem3 = uriItem.getRecord_night();
                                tem3 = TextUtils.isEmpty(tem3) ? "0" : tem3;
                                try {
                                    // Same summing, but a parse failure here leaves the row
                                    // unchanged without logging.
                                    String temlast = (Integer.parseInt(tem) + Integer.parseInt(tem2) + Integer.parseInt(tem3)) + "";
                                    mDatatem.setRecord_value(temlast);
                                } catch (Exception ex) {
                                }
                                continue;
                            }
                            isItem = uriItem.isNight();
                            if (isItem) {
                                AllItemBean mDatatem = isRemoveBloodsugarFlag()?mData.get(6):mData.get(5);
                                String tem = mDatatem.getRecord_value();
                                tem = TextUtils.isEmpty(tem) ? "0" : tem;
                                String tem2 = uriItem.getRecord_night();
                                tem2 = TextUtils.isEmpty(tem2) ? "0" : tem2;
                                try {
                                    String temlast = (Integer.parseInt(tem) + Integer.parseInt(tem2)) + "";
                                    mDatatem.setRecord_value(temlast);
                                } catch (Exception ex) {
                                    LogUtil.e("", ex.getMessage(), ex);
                                }
                                continue;
                            }
                        }
                    }
                }

                /**
                 * 身高、体重、BMI、睡眠时间、运动量、引流量
                 */
                Map<String, AllItemBean> json_other = entity.getJson_other();
                // Without json_other, the remaining rows keep the blank values set above.
                if (json_other == null) {
                    return;
                }
                AllItemBean height = json_other.get(json_other_height);
                if (height != null) {
                    // Each json_other row's index is its place in the list without blood sugar,
                    // plus one when blood sugar is present: height 6/7, weight 7/8, BMI 8/9, sleep
                    // 9/10, exercise 10/11. Both the unit and the value come from the reply.
                    int position=6;
                    if (isRemoveBloodsugarFlag()){
                        position=7;
                    }
                    AllItemBean mDatatem = mData.get(position);
                    mDatatem.setRecord_date(getDate(date));
                    mDatatem.setRecord_dose(height.getRecord_dose());
                    mDatatem.setRecord_value(height.getRecord_value());
                }
                AllItemBean weight = json_other.get(json_other_weight);
                if (weight != null) {
                    int position=7;
                    if (isRemoveBloodsugarFlag()){
                        position=8;
                    }
                    AllItemBean mDatatem = mData.get(position);
                    mDatatem.setRecord_date(getDate(date));
                    mDatatem.setRecord_dose(weight.getRecord_dose());
                    mDatatem.setRecord_value(weight.getRecord_value());
                }
                AllItemBean bmi = json_other.get(json_other_bmi);
                if (bmi != null) {
                    int position=8;
                    if (isRemoveBloodsugarFlag()){
                        position=9;
                    }
                    AllItemBean mDatatem = mData.get(position);
                    mDatatem.setRecord_date(getDate(date));
                    mDatatem.setRecord_dose(bmi.getRecord_dose());
                    mDatatem.setRecord_value(bmi.getRecord_value());
                }
                AllItemBean sleep_time = json_other.get(json_other_sleep_time);
                if (sleep_time != null) {
                    int position=9;
                    if (isRemoveBloodsugarFlag()){
                        position=10;
                    }
                    AllItemBean mDatatem = mData.get(position);
                    mDatatem.setRecord_date(getDate(date));
                    mDatatem.setRecord_dose(sleep_time.getRecord_dose());
                    mDatatem.setRecord_value(sleep_time.getRecord_value());
                }
                AllItemBean amount_exercise = json_other.get(json_other_amount_exercise);
                if (amount_exercise != null) {
                    int position=10;
                    if (isRemoveBloodsugarFlag()){
                        position=11;
                    }
                    AllItemBean mDatatem = mData.get(position);
                    mDatatem.setRecord_date(getDate(date));
                    mDatatem.setRecord_dose(amount_exercise.getRecord_dose());
                    mDatatem.setRecord_value(amount_exercise.getRecord_value());
                }
                // Drainage is the last row only while its flag is true; otherwise getLast would
                // return exercise, so the step is skipped.
                if(isRemoveTrafficFlag())
                {
                    AllItemBean traffic = json_other.get(json_other_traffic);
                    if (traffic != null) {
                        AllItemBean mDatatem = mData.getLast();
                        mDatatem.setRecord_date(getDate(date));
                        mDatatem.setRecord_dose(traffic.getRecord_dose());
                        mDatatem.setRecord_value(traffic.getRecord_value());
                    }
                }
            }

            @Override
            public void modelComplete() {
                // Redraws the list from mData when the request finishes.
                view.refreshList(recycler);
            }
        });
    }

    /**
     * 删除记录
     */
    void deleteTraffic(HomeDailyView<AllItemBean> view, RecyclerView recycler, final int position, TextView tvTime,String type) {
        // Deletion also requires the time TextView to show something other than blanks.
        if (view == null || recycler == null || tvTime == null) {
            return;
        }
        if (TextUtils.isEmpty(tvTime.getText().toString().trim())) {
            view.toast("时间格式错误");
            return;
        }

        // The flag change is written to preferences, so initmDatas leaves the row out on later
        // launches as well.
        SpManager spManager=SpManager.getInstance(sp_file_name);
        // The blood sugar type removes index 2, which holds blood sugar only while its flag is
        // true; any other type removes the last row.
        if("血糖".equals(type))
        {
            removeBloodsugarFlag=false;
            removeBloodsugar=true;
            spManager.putBoolean(BloodsugarFlag,false);
            spManager.apply();
            mData.remove(2);
        }else {
            // Drainage is also dropped from mDatasOther, so saveDaily stops sending it until
            // addModel or initmDatas puts it back.
            removeTrafficFlag=false;
            spManager.putBoolean(TrafficFlag,false);
            spManager.apply();
            mData.removeLast();
            mDatasOther.remove(json_other_traffic);
        }

        view.refreshList(recycler);

    }

    /**
     * 保存记录日常记录
     */
    void saveDaily(HomeDailyView<AllItemBean> view, RecyclerView recycler) {
        if (view == null || recycler == null) {
            return;
        }

        // Nothing is sent while every row is empty after spaces and a trailing dot are ignored.
        if (inputIsEmpty()) {
            ToastUtil.showCenterToast("请填写日常记录数据后提交");
            return;
        }

        /**
         * 效验其他数据
         */
        for (AllItemBean item : mData) {
            if ("身高".equals(item.getRecord_name())) {
                String value = item.getRecord_value();
                if (!TextUtils.isEmpty(value)) {
                    float p = Float.parseFloat(value);
                    if (p < 50 || p > 300) {
                        ToastUtil.showCenterToast("请输入正确身高");
                        return;
                    }
                }
                continue;
            }

            if ("体重".equals(item.getRecord_name())) {
                String value = item.getRecord_value();
                if (!TextUtils.isEmpty(value)) {
                    float p = Float.parseFloat(value);
                    if (p < 3 || p > 250) {
                        ToastUtil.showCenterToast("请输入正确体重");
                        return;
                    }
                }
                continue;
            }

            if ("睡眠时间".equals(item.getRecord_name())) {
                String value = item.getRecord_value();
                if (!TextUtils.isEmpty(value)) {
                    float p = Float.parseFloat(value);
                    if (p < 0 || p > 24) {
                        ToastUtil.showCenterToast("请输入正确睡眠时间");
                        return;
                    }
                }
                continue;
            }

            if ("运动量".equals(item.getRecord_name())) {
                String value = item.getRecord_value();
                if (!TextUtils.isEmpty(value)) {
                    float p = Float.parseFloat(value);
                    if (p < 0 || p > 30) {
                        ToastUtil.showCenterToast("请输入正确运动量");
                        return;
                    }
                }
                continue;
            }

            if ("引流量".equals(item.getRecord_name())) {
                String value = item.getRecord_value();
                if (!TextUtils.isEmpty(value)) {
                    float p = Float.parseFloat(value);
                    if (p < 1 || p > 10000) {
                        ToastUtil.showCenterToast("请输入正确引流量");
                        return;
                    }
                }
            }
        }

        /**
         * 请求服务器保存数据
         */
        String dailyDate = view.getDate();
        if (TextUtils.isEmpty(dailyDate)) {
            view.toast("时间格式错误");
            return;
        }
        Map<String, Object> paramsDaily = new HashMap<>();
        paramsDaily.put("record_date", getDate(dailyDate));
        paramsDaily.put("datas", mDatasOther);
        paramsDaily.put("daily_itemname", "json_other");
        paramsDaily.put("warn_sign", "0");
        RequestBody body = createParams(paramsDaily, "00030001");
        request(HttpClient.getSingleHolder().getHttpService().saveTemperature(body), new OnModelChangeListener() {
            @Override
            public void modelFail() {
                ToastUtil.showCenterToast("保存日常记录失败");
            }

            @Override
            public void modelSucc() {
                // Resetting the tag marks the list as having no unsaved input.
                recycler.setTag(false);
                ToastUtil.showCenterToast("保存日常记录成功");
                view.saveSuccess();
            }
        });
    }

    /**
     * Returns false at the first row that holds a real value. Spaces are removed and one trailing
     * dot is dropped, so " 5 " counts as input while "." or "  " do not; an empty list returns
     * true.
     */
    private boolean inputIsEmpty() {
        for (AllItemBean item : mData) {
            String value = item.getRecord_value().replace(" ", "");
            if (TextUtils.isEmpty(item.getRecord_value())) {
                continue;
            }
            if (value.endsWith(".")) {
                value = value.substring(0, value.length() - 1);
            }
            if (!TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Restores one optional row for the type labels "血  糖" and "引流量", compared exactly as written;
     * any other label only redraws the list.
     */
    void addModel(HomeDailyView<AllItemBean> view, RecyclerView recycler, String type) {
        if (view == null || recycler == null) {
            return;
        }
        String detailDate = view.getDate();
        SpManager spManager=SpManager.getInstance(sp_file_name);
        if ("血  糖".equals(type)) {
            AllItemBean bloodsugar = new AllItemBean();
            bloodsugar.setRecord_name("血糖");
            bloodsugar.setRecord_dose("mmol/L");
            bloodsugar.setRecord_date(getDate(view.getDate()));
            bloodsugar.setRecord_datetime(getDailyMinute(view.getDate()));
            // Inserted at index 2, so rows from heart rate on move back to the 13-row indices the
            // rest of the class expects; the flag is then set and persisted.
            mData.add(2, bloodsugar);
            removeBloodsugarFlag=true;
            spManager.putBoolean(BloodsugarFlag,true);
            spManager.apply();
            // When a day has already been loaded, the restored row is filled from the first blood
            // sugar entry cached for the view's date, without a new request.
            if(getAllNetBean()!=null){
                Map<String, List<AllItemBean>> json_bloodsugar = getAllNetBean().getJson_bloodsugar();
                if (json_bloodsugar != null && json_bloodsugar.size() > 0 && json_bloodsugar.containsKey(getDate(detailDate))) {
                    List<AllItemBean> bloodList=json_bloodsugar.get(getDate(detailDate));
                    if (bloodList != null && bloodList.size() > 0) {
                        removeBloodsugar = false;
                        mData.get(2).setInput(bloodList.get(0).getRecord_value());

                    }
                }
            }


        }

        if ("引流量".equals(type)) {
            AllItemBean traffic = new AllItemBean();
            traffic.setRecord_name("引流量");
            traffic.setRecord_dose("ml");
            traffic.setRecord_date(getDate(view.getDate()));
            traffic.setRecord_datetime(getDailyMinute(view.getDate()));
            // Drainage always goes last and is registered again in mDatasOther, so saveDaily sends
            // it again.
            mData.addLast(traffic);
            mDatasOther.put(json_other_traffic, traffic);
            removeTrafficFlag=true;
            spManager.putBoolean(TrafficFlag,true);
            spManager.apply();
            // Filled from the cached json_other drainage entry when there is one; otherwise the
            // new row stays empty.
            if(getAllNetBean()!=null)
            {
                Map<String, AllItemBean> json_other = getAllNetBean().getJson_other();
                if (json_other != null) {
                    AllItemBean trafficItem=json_other.get(json_other_traffic);
                    if (trafficItem != null) {
                        AllItemBean mDatatem = mData.getLast();
                        mDatatem.setRecord_date(getDate(detailDate));
                        mDatatem.setRecord_dose(trafficItem.getRecord_dose());
                        mDatatem.setRecord_value(trafficItem.getRecord_value());
                    }
                }
            }
        }
        view.refreshList(recycler);
    }

    /**
     * Writes a value returned for one row back into mData and redraws the list; an empty value or
     * position −1 is ignored, and any other position must be a current index of mData.
     */
    final void refreshModel(HomeDailyView<AllItemBean> view, RecyclerView recycler, String model, int position) {
        if (view == null || recycler == null || TextUtils.isEmpty(model) || position == -1) {
            return;
        }
        mData.get(position).setRecord_value(model);
        view.refreshList(recycler);
    }

    /**
     * True while a removable row is missing: the full layout has 13 rows, so 12 or 11 mean that
     * blood sugar, drainage or both are gone.
     */
    boolean canAdd() {
        
        return mData!=null&&mData.size()<13;
    }

    @Override
    public void recycler() {
        mData.clear();
    }

}
