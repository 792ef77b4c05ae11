/*
 * Loads a patient's health timeline for a chosen date range and record type, turns it into display
 * rows for a RecyclerView, and adds those rows page by page as the user scrolls. initData must run
 * first: it creates the adapter over the shared healthData list and the Handler that background
 * work posts back to. healthList sends the request. On success it splits the response into
 * single-entry maps in mapArrayList, and iteratorArray converts up to COUNT of them at a time into
 * HealthNewBean rows on a pool thread, with startIndex marking where the next page begins. setTime
 * and setType change the stored filters, reset startIndex and call healthList again. clearData
 * empties all paging state before each new result is shown.
 */
package com.jalvaza.hpatient.module.home_health;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.home_health.HealthNetBean;
import com.jalvaza.hpatient.bean.home_health.HealthNewBean;
import com.jalvaza.hpatient.utils.DialogManager;
import com.jalvaza.hpatient.widget.StickHeaderDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.DateUtil;
import lib.quasar.util.SpannableUtil;

import okhttp3.RequestBody;

public class HealthPresenter implements BasePresenter {

    /**
     * Log tag for the paging traces written by iteratorArray.
     */
    private final String TAG = "HealthNewPresenterTAG";
    private HealthAdapter healthNewAdapter;
    /**
     * Holds the latest bottom-of-list paging task so clearData can ask the pool to remove it; each
     * new bottom-of-list event replaces the reference.
     */
    private Runnable runnable_array;
    /**
     * Holds the latest task that splits a response and builds its first page, kept for the same
     * removal in clearData.
     */
    private Runnable runnable_init;
    /**
     * Created in initData; every pool task posts its finished page here, so healthList must not
     * run before initData.
     */
    private Handler mHandler;
    /**
     * The listener installed by the latest healthList call, stored so the next call can remove it
     * before adding a new one and leave a single active listener.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Filter values sent as the type request parameter; setType maps each menu label to one index,
     * 0 through 5.
     */
    private final String[] typeValues = {"all", "medical_history", "diagnose", "edit_record", "event", "specialEvent"};
    /**
     * Starts at index 0, so the first request uses the unfiltered value until setType changes it.
     */
    private String healthType = typeValues[0];
    /**
     * Default start of the range, formatted by the http_date string resource from year 2000, month
     * 1, day 1; setTime restores the same value for its 全部 option.
     */
    private String beginDate = BaseApp.getResource().getString(R.string.http_date, String.valueOf(2000), String.valueOf(1), String.valueOf(1));
    /**
     * End of the range, taken from getSecond when the presenter is constructed and refreshed each
     * time setTime picks a preset.
     */
    private String endDate = getSecond();
    /**
     * One single-entry map per response entry, so iteratorArray can address entries by position;
     * cleared by clearData.
     */
    private ArrayList<Map<String, HealthNetBean>> mapArrayList = new ArrayList<>();
    /**
     * Position in mapArrayList where the next page starts; iteratorArray moves it by COUNT per
     * call and rolls it back when a page is abandoned.
     */
    private int startIndex = 0;
    /**
     * Page size counted in response entries, not in rows: one entry can yield up to six rows.
     */
    private final int COUNT = 15;
    /**
     * Saved by healthList and reused by setTime and setType, which take no context parameter; it
     * stays null until healthList first runs.
     */
    private Context context;
    /**
     * The list handed to the adapter in initData. It is only cleared or appended to in place, so
     * the adapter keeps seeing the same instance.
     */
    private final ArrayList<HealthNewBean> healthData = new ArrayList<>();

    /**
     * 初始化data
     *
     * @param view
     * @param recyclerView
     */
    public void initData(HealthView view, RecyclerView recyclerView) {
        // Must run before healthList: it builds the adapter over healthData and creates mHandler,
        // which the background tasks in healthList post to.
        healthNewAdapter = new HealthAdapter();
        healthNewAdapter.setBaseView(view);
        view.setRecycler(recyclerView, healthNewAdapter, new CrashLinearLayoutManager(BaseApp.getContext()));
        // addItemDecoration adds another decoration on every call, so calling initData twice on
        // one RecyclerView stacks two sticky-header decorations.
        recyclerView.addItemDecoration(new StickHeaderDecoration(recyclerView));
        healthNewAdapter.setHealthNewBeans(healthData);
        // A Handler built without arguments binds to the looper of the calling thread, so pages
        // built on the pool are applied to healthData on that thread.
        mHandler = new Handler();
    }

    /**
     * 就诊历史列表
     *
     * @param view
     * @param recyclerView
     */
    public void healthList(HealthView view, RecyclerView recyclerView, Context context) {
        // Stored so later setTime and setType calls can reload with the same context.
        this.context = context;
        HashMap<String, Object> params = new HashMap<>();
        // Scopes the request to the patient id of the user model read from DBManager.
        params.put("patientid", DBManager.getInstance().syncGetUserModel().getPatientid());
        params.put("begin_date", beginDate);
        params.put("end_date", endDate);
        // The number and user_type values are fixed strings. Paging below happens only on the
        // client, COUNT entries at a time, over what this single response holds.
        params.put("number", "200");
        params.put("user_type", "2");
        params.put("type", healthType);
        // The dialog is shown before the request. In this method it is dismissed only inside
        // modelSucc, and iteratorArray also needs it visible to convert any entries.
        DialogManager.showLoading(context);
        RequestBody body = createParams(params, "00030005");
        // request sends the listHealth call built from the body and reports success through the
        // modelSucc callback below.
        request(HttpClient.getSingleHolder().getHttpService().listHealth(body),
                new OnModelAcceptChangeListener<Map<String, HealthNetBean>>() {
                    // Both branches close the loading dialog: the non-empty branch does so only
                    // after the first page has been posted to the handler.
                    @Override
                    public void modelSucc(Map<String, HealthNetBean> data, String desc) {
                        // Resets paging and empties healthData before anything new is added, so a
                        // refiltered request never appends to rows from the previous one; the
                        // refresh right after shows the empty list.
                        clearData();
                        view.refreshList(recyclerView);
                        if (data != null && data.size() != 0) {
                            // The conversion runs on the thread pool because building spans for
                            // many entries can be slow. Only the list update and dialog dismissal
                            // go back to the handler.
                            runnable_init = () -> {
                                //Map.Entry用于存储key-value数据的对象 entry.getKey() entry.getValue()
                                for (Map.Entry<String, HealthNetBean> entry : data.entrySet()) {
                                    // Wrapping each entry in its own map lets mapArrayList be
                                    // indexed page by page; the order follows the entrySet of the
                                    // map the response delivered.
                                    Map<String, HealthNetBean> item = new HashMap<>();
                                    item.put(entry.getKey(), entry.getValue());
                                    mapArrayList.add(item);
                                }
                                // Builds the first page on this pool thread; the call also moves
                                // startIndex from 0 to COUNT.
                                ArrayList<HealthNewBean> page = iteratorArray(0);
                                mHandler.post(() -> {
                                    // Appending to the list the adapter already holds means
                                    // refreshList only has to redraw it.
                                    healthData.addAll(page);
                                    view.refreshList(recyclerView);
                                    // Returns to the top because the list now holds results for a
                                    // new query.
                                    recyclerView.scrollToPosition(0);
                                    DialogManager.calcelLoading();
                                });
                            };
                            ThreadManager.getThreadlPool().execute(runnable_init);
                        } else {
                            // With an empty or null response, the cleared list is shown and the
                            // dialog is dismissed on the callback thread.
                            view.refreshList(recyclerView);
                            recyclerView.scrollToPosition(0);
                            DialogManager.calcelLoading();
                        }
                    }
                });
        // Removing the old listener keeps earlier calls from adding their own bottom-of-list
        // trigger.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The value 1 checks downward scrolling. This fires when the list cannot scroll
                // further down and no load is in progress, so repeated callbacks at the bottom
                // start only one page.
                if (!recyclerView.canScrollVertically(1) && !DialogManager.isShowing()) {
                    // The dialog is shown before the task starts because iteratorArray converts
                    // entries only while it is showing. It also blocks this branch from firing
                    // again until it is dismissed.
                    DialogManager.showLoading(context);
                    runnable_array = () -> {
                        // Time measured from the start of the page build, used below to keep the
                        // dialog up for a minimum while.
                        long startTime = System.currentTimeMillis();
                        // Builds the page at the current startIndex. Once startIndex reaches
                        // mapArrayList.size() this returns an empty list, but startIndex still
                        // grows by COUNT.
                        ArrayList<HealthNewBean> page = iteratorArray(startIndex);
                        mHandler.post(() -> {
                            healthData.addAll(page);
                            view.refreshList(recyclerView);
                            // A page built in under a second keeps the dialog for a further full
                            // 1000 ms from this post, not the remaining time. For example, a 200
                            // ms build leaves it visible about 1200 ms, and bottom-of-list scrolls
                            // in that window are ignored.
                            if (System.currentTimeMillis() - startTime < 1000) {
                                mHandler.postDelayed(DialogManager::calcelLoading, 1000);
                            } else {
                                DialogManager.calcelLoading();
                            }
                        });
                    };
                    ThreadManager.getThreadlPool().execute(runnable_array);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Runs at the end of the method, after createParams has already been called with this map.
        params.clear();
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Called from modelSucc before new rows are added. It resets startIndex and both lists in
        // place, so the adapter's reference to healthData stays valid.
        startIndex = 0;
        mapArrayList.clear();
        healthData.clear();
        // Removes tasks by the references held in the two fields, so only the latest paging task
        // and the latest initial task are named here.
        ThreadManager.getThreadlPool().remove(runnable_array);
        ThreadManager.getThreadlPool().remove(runnable_init);
    }

    /**
     * 分页拼接数据
     */
    private ArrayList<HealthNewBean> iteratorArray(int index) {
        // Converts mapArrayList entries from index up to index + COUNT, capped at the list size,
        // into adapter rows and returns them without touching healthData; the caller adds them on
        // the handler thread. For example, with 40 entries and index 30, length becomes 40 and ten
        // entries are converted.
        ArrayList<HealthNewBean> healthNewBeans = new ArrayList<>();
        int length = index + COUNT;
        if (length > mapArrayList.size()) length = mapArrayList.size();
        try {
            // index is the local parameter; startIndex changes only after the loop or on rollback.
            for (; index < length; index++) {
                // Conversion proceeds only while the loading dialog is showing; if it closes
                // mid-page, the branch below discards the partial page. With startIndex 0, a
                // closed dialog just skips every index and an empty list is returned.
                if (DialogManager.isShowing() && mapArrayList.size() > 0) {
                    // Each element holds a single entry, so this inner loop runs once per index.
                    for (Map.Entry<String, HealthNetBean> itemMap : mapArrayList.get(index).entrySet()) {
                        // An entry with a null entry object, an empty date key or a null bean is
                        // skipped and produces no rows.
                        if (itemMap == null) continue;
                        String resDate = itemMap.getKey();
                        if (TextUtils.isEmpty(resDate)) continue;
                        HealthNetBean healthNetBean = itemMap.getValue();
                        if (healthNetBean == null) continue;
                        // A header row of type 1 carrying age and date opens each page and is
                        // added again whenever the first five characters of this date differ from
                        // the last row's date. For example, keys 2021-03-05 and 2021-07-01 share
                        // 2021-, so only the first gets a header. A key shorter than five
                        // characters throws and ends in the catch.
                        if (!TextUtils.isEmpty(healthNetBean.getAge())) {
                            if (healthNewBeans.size() == 0) {
                                HealthNewBean newBean = new HealthNewBean();
                                newBean.setContentAge(healthNetBean.getAge());
                                newBean.setContentDate(resDate);
                                newBean.setItemType(1);
                                healthNewBeans.add(newBean);
                            } else {
                                if (!healthNewBeans.get(healthNewBeans.size() - 1).getContentDate().substring(0, 5).equals(resDate.substring(0, 5))) {
                                    HealthNewBean newBean = new HealthNewBean();
                                    newBean.setContentAge(healthNetBean.getAge());
                                    newBean.setContentDate(resDate);
                                    newBean.setItemType(1);
                                    healthNewBeans.add(newBean);
                                }
                            }
                        }
                        // Each non-empty list becomes one row of its own type, in this order per
                        // date: 2 events, 3 special events, 4 edit records, 5 diagnoses, 6 medical
                        // history. A null list makes isEmpty throw, which sends the whole page to
                        // the catch.
                        ArrayList<HealthNetBean.EventBean> eventBeans = healthNetBean.getEvent();
                        if (!eventBeans.isEmpty()) {
                            HealthNewBean newBean = new HealthNewBean();
                            newBean.setItemType(2);
                            newBean.setContentDate(resDate);
                            for (HealthNetBean.EventBean eventBean : eventBeans) {
                                // Editor type 1 shows the doctor's name with 医生 and, when present,
                                // the hospital in parentheses; any other value shows 本人.
                                if (eventBean.getEditor_type() == 1) {
                                    SpannableUtil.append(eventBean.getDoctor_name() + "医生", BaseApp.getColors(R.color.color_black));
                                    if (TextUtils.isEmpty(eventBean.getHospital_name())) {
                                        SpannableUtil.append("");
                                    } else {
                                        SpannableUtil.append("(" + eventBean.getHospital_name() + ")", BaseApp.getColors(R.color.gray_color_text));
                                    }
                                } else {
                                    SpannableUtil.append("本人", BaseApp.getColors(R.color.color_black));
                                }
                                // Each piece goes to SpannableUtil through static calls, so the
                                // sequence of appends and newlines up to build() is what forms
                                // this row's content.
                                SpannableUtil.newline();
                                SpannableUtil.append("不适症状", BaseApp.getColors(R.color.color_bg_theme));
                                SpannableUtil.append(eventBean.getEvent_name(), BaseApp.getColors(R.color.color_black));
                                SpannableUtil.append("\t");
                                SpannableUtil.append("不适时长", BaseApp.getColors(R.color.color_bg_theme));
                                // A duration of 0 is shown as 5天以上; any other value N is shown as
                                // N followed by 天, so 3 gives 3天.
                                if (eventBean.getDuration_length() == 0) {
                                    SpannableUtil.append("5天以上", BaseApp.getColors(R.color.gray_color_text));
                                } else {
                                    SpannableUtil.append(eventBean.getDuration_length() + "天", BaseApp.getColors(R.color.gray_color_text));
                                }
                                if (TextUtils.isEmpty(eventBean.getDescription())) {
                                    SpannableUtil.append("");
                                } else {
                                    SpannableUtil.append("\t");
                                    SpannableUtil.append("症状描述", BaseApp.getColors(R.color.color_bg_theme));
                                    SpannableUtil.append(eventBean.getDescription(), BaseApp.getColors(R.color.gray_color_text));
                                }
                                SpannableUtil.newline();
                            }
                            // The built text is copied into a new builder, and its final character
                            // is cut so the text does not end with the loop's closing newline().
                            // An empty result leaves the row's content unset.
                            SpannableStringBuilder content = new SpannableStringBuilder();
                            content.append(SpannableUtil.build());
                            if (!TextUtils.isEmpty(content)) {
                                newBean.setContent(content.replace((content.length() - 1), content.length(), ""));
                            }
                            healthNewBeans.add(newBean);
                        }
                        ArrayList<HealthNetBean.SpecialEventBean> specialEventBeans = healthNetBean.getSpecialEvent();
                        // Special events use the same layout as the events above, under row type
                        // 3.
                        if (!specialEventBeans.isEmpty()) {
                            HealthNewBean newBean = new HealthNewBean();
                            newBean.setItemType(3);
                            newBean.setContentDate(resDate);
                            for (HealthNetBean.SpecialEventBean eventBean : specialEventBeans) {
                                if (eventBean.getEditor_type() == 1) {
                                    SpannableUtil.append(eventBean.getDoctor_name() + "医生", BaseApp.getColors(R.color.color_black));
                                    if (TextUtils.isEmpty(eventBean.getHospital_name())) {
                                        SpannableUtil.append("");
                                    } else {
                                        SpannableUtil.append("(" + eventBean.getHospital_name() + ")", BaseApp.getColors(R.color.gray_color_text));
                                    }
                                } else {
                                    SpannableUtil.append("本人", BaseApp.getColors(R.color.color_black));
                                }
                                SpannableUtil.newline();
                                SpannableUtil.append("不适症状", BaseApp.getColors(R.color.color_bg_theme));
                                SpannableUtil.append(eventBean.getEvent_name(), BaseApp.getColors(R.color.color_black));
                                SpannableUtil.append("\t");
                                SpannableUtil.append("不适时长", BaseApp.getColors(R.color.color_bg_theme));
                                if (eventBean.getDuration_length() == 0) {
                                    SpannableUtil.append("5天以上", BaseApp.getColors(R.color.gray_color_text));
                                } else {
                                    SpannableUtil.append(eventBean.getDuration_length() + "天", BaseApp.getColors(R.color.gray_color_text));
                                }
                                if (TextUtils.isEmpty(eventBean.getDescription())) {
                                    SpannableUtil.append("");
                                } else {
                                    SpannableUtil.append("\t");
                                    SpannableUtil.append("症状描述", BaseApp.getColors(R.color.color_bg_theme));
                                    SpannableUtil.append(eventBean.getDescription(), BaseApp.getColors(R.color.gray_color_text));
                                }
                                SpannableUtil.newline();
                            }
                            SpannableStringBuilder content = new SpannableStringBuilder();
                            content.append(SpannableUtil.build());
                            if (!TextUtils.isEmpty(content)) {
                                newBean.setContent(content.replace((content.length() - 1), content.length(), ""));
                            }
                            healthNewBeans.add(newBean);
                        }
                        ArrayList<HealthNetBean.EditRecordBean> editRecordBeans = healthNetBean.getEdit_record();
                        // For editor type 1, edit records show the editor name, or just 医生 when
                        // the name is empty, plus an optional hospital; other types show 本人. Both
                        // then add the edit content on the next line when it is not empty.
                        if (!editRecordBeans.isEmpty()) {
                            HealthNewBean newBean = new HealthNewBean();
                            newBean.setItemType(4);
                            newBean.setContentDate(resDate);
                            for (HealthNetBean.EditRecordBean recordBean : editRecordBeans) {
                                if (recordBean.getEditortype() == 1) {
                                    if (TextUtils.isEmpty(recordBean.getEditname())) {
                                        SpannableUtil.append("医生", BaseApp.getColors(R.color.color_black));
                                    } else {
                                        SpannableUtil.append(recordBean.getEditname() + "医生", BaseApp.getColors(R.color.color_black));
                                    }
                                    if (TextUtils.isEmpty(recordBean.getHospital())) {
                                        SpannableUtil.append("");
                                    } else {
                                        SpannableUtil.append("(" + recordBean.getHospital() + ")", BaseApp.getColors(R.color.gray_color_text));
                                    }
                                    SpannableUtil.newline();
                                    if (TextUtils.isEmpty(recordBean.getEditcontent())) {
                                        SpannableUtil.append("");
                                    } else {
                                        SpannableUtil.append(recordBean.getEditcontent(), BaseApp.getColors(R.color.gray_color_text));
                                    }
                                } else {
                                    SpannableUtil.append("本人", BaseApp.getColors(R.color.color_black));
                                    SpannableUtil.newline();
                                    if (TextUtils.isEmpty(recordBean.getEditcontent())) {
                                        SpannableUtil.append("");
                                    } else {
                                        SpannableUtil.append(recordBean.getEditcontent(), BaseApp.getColors(R.color.gray_color_text));
                                    }
                                }
                                SpannableUtil.newline();
                            }
                            SpannableStringBuilder content = new SpannableStringBuilder();
                            content.append(SpannableUtil.build());
                            if (!TextUtils.isEmpty(content)) {
                                newBean.setContent(content.replace((content.length() - 1), content.length(), ""));
                            }
                            healthNewBeans.add(newBean);
                        }
                        ArrayList<HealthNetBean.DiagnoseBean> diagnoseBeans = healthNetBean.getDiagnose();
                        // Diagnoses name the doctor, or only 医生 when the name is empty, with an
                        // optional hospital. Diagnose type 1 labels the content 建议; any other type
                        // labels it 诊断.
                        if (!diagnoseBeans.isEmpty()) {
                            HealthNewBean newBean = new HealthNewBean();
                            newBean.setItemType(5);
                            newBean.setContentDate(resDate);
                            for (HealthNetBean.DiagnoseBean diagnoseBean : diagnoseBeans) {
                                if (TextUtils.isEmpty(diagnoseBean.getDoctor_name())) {
                                    SpannableUtil.append("医生", BaseApp.getColors(R.color.color_black));
                                } else {
                                    SpannableUtil.append(diagnoseBean.getDoctor_name() + "医生", BaseApp.getColors(R.color.color_black));
                                }
                                if (TextUtils.isEmpty(diagnoseBean.getHospital_name())) {
                                    SpannableUtil.append("");
                                } else {
                                    SpannableUtil.append("(" + diagnoseBean.getHospital_name() + ")", BaseApp.getColors(R.color.gray_color_text));
                                }
                                SpannableUtil.newline();
                                // The diagnosis or advice line is shown only when it has text.
                                if (TextUtils.isEmpty(diagnoseBean.getDiagnose_content())) {
                                    SpannableUtil.append("");
                                } else {
                                    if (diagnoseBean.getDiagnose_type() == 1) {
                                        SpannableUtil.append("建议", BaseApp.getColors(R.color.gray_color_text));
                                        SpannableUtil.append(diagnoseBean.getDiagnose_content(), BaseApp.getColors(R.color.gray_color_text));
                                    } else {
                                        SpannableUtil.append("诊断", BaseApp.getColors(R.color.gray_color_text));
                                        SpannableUtil.append(diagnoseBean.getDiagnose_content(), BaseApp.getColors(R.color.gray_color_text));
                                    }
                                }
                                SpannableUtil.newline();
                            }
                            SpannableStringBuilder content = new SpannableStringBuilder();
                            content.append(SpannableUtil.build());
                            if (!TextUtils.isEmpty(content)) {
                                newBean.setContent(content.replace((content.length() - 1), content.length(), ""));
                            }
                            healthNewBeans.add(newBean);
                        }
                        ArrayList<HealthNetBean.MedicalHistoryBean> medicalHistoryBeans = healthNetBean.getMedical_history();
                        // Medical history rows show 病历标题 with the title, then the JSON content, or
                        // an empty string when it is null. A null title is concatenated as the
                        // text null.
                        if (!medicalHistoryBeans.isEmpty()) {
                            HealthNewBean newBean = new HealthNewBean();
                            newBean.setItemType(6);
                            newBean.setContentDate(resDate);
                            for (HealthNetBean.MedicalHistoryBean recordBean : medicalHistoryBeans) {
                                SpannableUtil.append("病历标题" + recordBean.getMedical_title(), BaseApp.getColors(R.color.color_black));
                                SpannableUtil.newline();
                                SpannableUtil.append((recordBean.getJson_content() != null) ? recordBean.getJson_content() : "", BaseApp.getColors(R.color.gray_color_text));
                                SpannableUtil.newline();
                            }
                            SpannableStringBuilder content = new SpannableStringBuilder();
                            content.append(SpannableUtil.build());
                            if (!TextUtils.isEmpty(content)) {
                                newBean.setContent(content.replace((content.length() - 1), content.length(), ""));
                            }
                            healthNewBeans.add(newBean);
                        }
                    }
                    // Traces the page position and row count after each converted entry.
                    Log.d(TAG, "iteratorArray  startIndex: " + startIndex);
                    Log.d(TAG, "iteratorArray  healthNewBeans.size(): " + healthNewBeans.size());
                } else if (startIndex != 0) {
                    //加载框已关闭时回退页码,返回空列表
                    startIndex -= COUNT;
                    // With this rollback and the += COUNT after the loop, startIndex ends where it
                    // started, so the next bottom scroll retries this page. For example, 30 drops
                    // to 15 and returns to 30.
                    healthNewBeans.clear();
                    Log.d(TAG, "iteratorArray AA startIndex: " + startIndex);
                    Log.d(TAG, "iteratorArray AA healthNewBeans.size(): " + healthNewBeans.size());
                    break;
                }
            }
        } catch (Exception e) {
            //出错时回退页码,返回空列表
            if (startIndex != 0) startIndex -= COUNT;
            // The return skips the += COUNT below, so startIndex ends one page lower than on entry
            // (30 becomes 15); at 0 it stays 0.
            healthNewBeans.clear();
            return healthNewBeans;
        }
        // Reached on success and after the closed-dialog break. The page advances by COUNT even
        // when fewer than COUNT entries were converted.
        startIndex += COUNT;
        return healthNewBeans;
    }

    /**
     * 设置筛选时间
     *
     * @param view
     * @param recycler
     * @param s
     * @param compareTime
     * @param textView
     */
    public void setTime(HealthView view, RecyclerView recycler, String s, int compareTime, TextView textView) {
        // Updates the label, recomputes beginDate and endDate, and reloads from the first page. A
        // null view, recycler or text view, or an empty label, returns before anything changes.
        if (view == null || recycler == null || TextUtils.isEmpty(s) || textView == null) return;
        textView.setText(s);
        // compareTime 1 selects the preset switch. A label outside it leaves both dates as they
        // were but still reloads.
        if (compareTime == 1) {
            switch (s) {
                case "一周":
                    // DateUtil supplies each preset's start, and every preset takes a fresh end
                    // from getSecond.
                    beginDate = DateUtil.getWeekAgainDate();
                    endDate = getSecond();
                    break;
                case "两周":
                    beginDate = DateUtil.getTwoWeeksAgainDate();
                    endDate = getSecond();
                    break;
                case "一月":
                    beginDate = DateUtil.getOneMonthAgainDate();
                    endDate = getSecond();
                    break;
                case "三月":
                    beginDate = DateUtil.getThreeMonthAgainDate();
                    endDate = getSecond();
                    break;
                case "半年":
                    beginDate = DateUtil.gethalfYearAgainDate();
                    endDate = getSecond();
                    break;
                case "全部":
                    // 全部 rebuilds the same start used at construction, from year 2000, month 1,
                    // day 1.
                    beginDate = BaseApp.getResource().getString(R.string.http_date, String.valueOf(2000), String.valueOf(1), String.valueOf(1));
                    endDate = getSecond();
                    break;
            }
        } else {
            // A custom range arrives as "start至end". The start gets midnight and the end gets the
            // last second of its day, so the end day itself is included. Text without "至" throws
            // ArrayIndexOutOfBoundsException here.
            beginDate = s.split("至")[0] + " 00:00:00";
            // For example, 2021-01-01至2021-01-31 gives 2021-01-01 00:00:00 to 2021-01-31 23:59:59.
            endDate = s.split("至")[1] + " 23:59:59";
        }
        // modelSucc resets startIndex again through clearData; this earlier reset takes effect at
        // once, before the response arrives.
        startIndex = 0;
        // Uses the context saved by the last healthList call.
        healthList(view, recycler, context);
    }

    /**
     * 设置筛选类型
     *
     * @param view
     * @param recycler
     * @param s
     * @param textView
     */
    public void setType(HealthView view, RecyclerView recycler, String s, TextView textView) {
        // Maps a menu label to its filter value and reloads; the same null and empty guards as
        // setTime apply.
        if (view == null || recycler == null || TextUtils.isEmpty(s) || textView == null) return;
        textView.setText(s);
        // For example, 诊断信息 selects typeValues[2], diagnose. An unknown label keeps the current
        // healthType but still reloads.
        switch (s) {
            case "全部":
                healthType = typeValues[0];
                break;
            case "病历信息":
                healthType = typeValues[1];
                break;
            case "诊断信息":
                healthType = typeValues[2];
                break;
            case "调药信息":
                healthType = typeValues[3];
                break;
            case "患者事件":
                healthType = typeValues[4];
                break;
            case "特殊事件":
                healthType = typeValues[5];
                break;
            default:
                break;
        }
        // Paging restarts from the first page for the new filter.
        startIndex = 0;
        healthList(view, recycler, context);
    }

    /**
     * Builds the same rows as iteratorArray for a whole map in one pass, appending straight to
     * healthData with no paging, dialog check or catch. Exceptions from a short key or a null list
     * reach the caller.
     */
    @SuppressWarnings("all")
    private void itorMap(Map<String, HealthNetBean> map) {
        for (Map.Entry<String, HealthNetBean> itemMap : map.entrySet()) {
            if (itemMap == null) continue;
            String resDate = itemMap.getKey();
            if (TextUtils.isEmpty(resDate)) continue;
            HealthNetBean healthNetBean = itemMap.getValue();
            if (healthNetBean == null) continue;
            // The header check compares with the last row already in healthData, so it carries
            // across calls instead of restarting per page.
            if (!TextUtils.isEmpty(healthNetBean.getAge())) {
                if (healthData.size() == 0) {
                    HealthNewBean newBean = new HealthNewBean();
                    newBean.setContentAge(healthNetBean.getAge());
                    newBean.setContentDate(resDate);
                    newBean.setItemType(1);
                    healthData.add(newBean);
                } else {
                    if (!healthData.get(healthData.size() - 1).getContentDate().substring(0, 5).equals(resDate.substring(0, 5))) {
                        HealthNewBean newBean = new HealthNewBean();
                        newBean.setContentAge(healthNetBean.getAge());
                        newBean.setContentDate(resDate);
                        newBean.setItemType(1);
                        healthData.add(newBean);
                    }
                }
            }
            // Event, special event, edit record and medical history rows use the same layouts as
            // in iteratorArray.
            ArrayList<HealthNetBean.EventBean> eventBeans = healthNetBean.getEvent();
            if (!eventBeans.isEmpty()) {
                HealthNewBean newBean = new HealthNewBean();
                newBean.setItemType(2);
                newBean.setContentDate(resDate);
                for (HealthNetBean.EventBean eventBean : eventBeans) {
                    if (eventBean.getEditor_type() == 1) {
                        SpannableUtil.append(eventBean.getDoctor_name() + "医生", BaseApp.getColors(R.color.color_black));
                        if (TextUtils.isEmpty(eventBean.getHospital_name())) {
                            SpannableUtil.append("");
                        } else {
                            SpannableUtil.append("(" + eventBean.getHospital_name() + ")", BaseApp.getColors(R.color.gray_color_text));
                        }
                    } else {
                        SpannableUtil.append("本人", BaseApp.getColors(R.color.color_black));
                    }
                    SpannableUtil.newline();
                    SpannableUtil.append("不适症状", BaseApp.getColors(R.color.color_bg_theme));
                    SpannableUtil.append(eventBean.getEvent_name(), BaseApp.getColors(R.color.color_black));
                    SpannableUtil.append("\t");
                    SpannableUtil.append("不适时长", BaseApp.getColors(R.color.color_bg_theme));
                    if (eventBean.getDuration_length() == 0) {
                        SpannableUtil.append("5天以上", BaseApp.getColors(R.color.gray_color_text));
                    } else {
                        SpannableUtil.append(eventBean.getDuration_length() + "天", BaseApp.getColors(R.color.gray_color_text));
                    }
                    if (TextUtils.isEmpty(eventBean.getDescription())) {
                        SpannableUtil.append("");
                    } else {
                        SpannableUtil.append("\t");
                        SpannableUtil.append("症状描述", BaseApp.getColors(R.color.color_bg_theme));
                        SpannableUtil.append(eventBean.getDescription(), BaseApp.getColors(R.color.gray_color_text));
                    }
                    SpannableUtil.newline();
                }
                SpannableStringBuilder content = new SpannableStringBuilder();
                content.append(SpannableUtil.build());
                if (!TextUtils.isEmpty(content)) {
                    newBean.setContent(content.replace((content.length() - 1), content.length(), ""));
                }
                healthData.add(newBean);
            }
            ArrayList<HealthNetBean.SpecialEventBean> specialEventBeans = healthNetBean.getSpecialEvent();
            if (!specialEventBeans.isEmpty()) {
                HealthNewBean newBean = new HealthNewBean();
                newBean.setItemType(3);
                newBean.setContentDate(resDate);
                for (HealthNetBean.SpecialEventBean eventBean : specialEventBeans) {
                    if (eventBean.getEditor_type() == 1) {
                        SpannableUtil.append(eventBean.getDoctor_name() + "医生", BaseApp.getColors(R.color.color_black));
                        if (TextUtils.isEmpty(eventBean.getHospital_name())) {
                            SpannableUtil.append("");
                        } else {
                            SpannableUtil.append("(" + eventBean.getHospital_name() + ")", BaseApp.getColors(R.color.gray_color_text));
                        }
                    } else {
                        SpannableUtil.append("本人", BaseApp.getColors(R.color.color_black));
                    }
                    SpannableUtil.newline();
                    SpannableUtil.append("不适症状", BaseApp.getColors(R.color.color_bg_theme));
                    SpannableUtil.append(eventBean.getEvent_name(), BaseApp.getColors(R.color.color_black));
                    SpannableUtil.append("\t");
                    SpannableUtil.append("不适时长", BaseApp.getColors(R.color.color_bg_theme));
                    if (eventBean.getDuration_length() == 0) {
                        SpannableUtil.append("5天以上", BaseApp.getColors(R.color.gray_color_text));
                    } else {
                        SpannableUtil.append(eventBean.getDuration_length() + "天", BaseApp.getColors(R.color.gray_color_text));
                    }
                    if (TextUtils.isEmpty(eventBean.getDescription())) {
                        SpannableUtil.append("");
                    } else {
                        SpannableUtil.append("\t");
                        SpannableUtil.append("症状描述", BaseApp.getColors(R.color.color_bg_theme));
                        SpannableUtil.append(eventBean.getDescription(), BaseApp.getColors(R.color.gray_color_text));
                    }
                    SpannableUtil.newline();
                }
                SpannableStringBuilder content = new SpannableStringBuilder();
                content.append(SpannableUtil.build());
                if (!TextUtils.isEmpty(content)) {
                    newBean.setContent(content.replace((content.length() - 1), content.length(), ""));
                }
                healthData.add(newBean);
            }
            ArrayList<HealthNetBean.EditRecordBean> editRecordBeans = healthNetBean.getEdit_record();
            if (!editRecordBeans.isEmpty()) {
                HealthNewBean newBean = new HealthNewBean();
                newBean.setItemType(4);
                newBean.setContentDate(resDate);
                for (HealthNetBean.EditRecordBean recordBean : editRecordBeans) {
                    if (recordBean.getEditortype() == 1) {
                        if (TextUtils.isEmpty(recordBean.getEditname())) {
                            SpannableUtil.append("医生", BaseApp.getColors(R.color.color_black));
                        } else {
                            SpannableUtil.append(recordBean.getEditname() + "医生", BaseApp.getColors(R.color.color_black));
                        }
                        if (TextUtils.isEmpty(recordBean.getHospital())) {
                            SpannableUtil.append("");
                        } else {
                            SpannableUtil.append("(" + recordBean.getHospital() + ")", BaseApp.getColors(R.color.gray_color_text));
                        }
                        SpannableUtil.newline();
                        if (TextUtils.isEmpty(recordBean.getEditcontent())) {
                            SpannableUtil.append("");
                        } else {
                            SpannableUtil.append(recordBean.getEditcontent(), BaseApp.getColors(R.color.gray_color_text));
                        }
                    } else {
                        SpannableUtil.append("本人", BaseApp.getColors(R.color.color_black));
                        SpannableUtil.newline();
                        if (TextUtils.isEmpty(recordBean.getEditcontent())) {
                            SpannableUtil.append("");
                        } else {
                            SpannableUtil.append(recordBean.getEditcontent(), BaseApp.getColors(R.color.gray_color_text));
                        }
                    }
                    SpannableUtil.newline();
                }
                SpannableStringBuilder content = new SpannableStringBuilder();
                content.append(SpannableUtil.build());
                if (!TextUtils.isEmpty(content)) {
                    newBean.setContent(content.replace((content.length() - 1), content.length(), ""));
                }
                healthData.add(newBean);
            }
            ArrayList<HealthNetBean.DiagnoseBean> diagnoseBeans = healthNetBean.getDiagnose();
            if (!diagnoseBeans.isEmpty()) {
                HealthNewBean newBean = new HealthNewBean();
                newBean.setItemType(5);
                newBean.setContentDate(resDate);
                for (HealthNetBean.DiagnoseBean diagnoseBean : diagnoseBeans) {
                    if (TextUtils.isEmpty(diagnoseBean.getDoctor_name())) {
                        SpannableUtil.append("医生", BaseApp.getColors(R.color.color_black));
                    } else {
                        SpannableUtil.append(diagnoseBean.getDoctor_name() + "医生", BaseApp.getColors(R.color.color_black));
                    }
                    if (TextUtils.isEmpty(diagnoseBean.getHospital_name())) {
                        SpannableUtil.append("");
                    } else {
                        SpannableUtil.append("(" + diagnoseBean.getHospital_name() + ")", BaseApp.getColors(R.color.gray_color_text));
                    }
                    SpannableUtil.newline();
                    // Here the advice or diagnosis line depends on the hospital name being
                    // non-empty, and the content is appended as it is.
                    if (TextUtils.isEmpty(diagnoseBean.getHospital_name())) {
                        SpannableUtil.append("");
                    } else {
                        if (diagnoseBean.getDiagnose_type() == 1) {
                            SpannableUtil.append("建议", BaseApp.getColors(R.color.gray_color_text));
                            SpannableUtil.append(diagnoseBean.getDiagnose_content(), BaseApp.getColors(R.color.gray_color_text));
                        } else {
                            SpannableUtil.append("诊断", BaseApp.getColors(R.color.gray_color_text));
                            SpannableUtil.append(diagnoseBean.getDiagnose_content(), BaseApp.getColors(R.color.gray_color_text));
                        }
                    }
                    SpannableUtil.newline();
                }
                SpannableStringBuilder content = new SpannableStringBuilder();
                content.append(SpannableUtil.build());
                if (!TextUtils.isEmpty(content)) {
                    newBean.setContent(content.replace((content.length() - 1), content.length(), ""));
                }
                healthData.add(newBean);
            }
            ArrayList<HealthNetBean.MedicalHistoryBean> medicalHistoryBeans = healthNetBean.getMedical_history();
            if (!medicalHistoryBeans.isEmpty()) {
                HealthNewBean newBean = new HealthNewBean();
                newBean.setItemType(6);
                newBean.setContentDate(resDate);
                for (HealthNetBean.MedicalHistoryBean recordBean : medicalHistoryBeans) {
                    SpannableUtil.append("病历标题" + recordBean.getMedical_title(), BaseApp.getColors(R.color.color_black));
                    SpannableUtil.newline();
                    SpannableUtil.append((recordBean.getJson_content() != null) ? recordBean.getJson_content() : "", BaseApp.getColors(R.color.gray_color_text));
                    SpannableUtil.newline();
                }
                SpannableStringBuilder content = new SpannableStringBuilder();
                content.append(SpannableUtil.build());
                if (!TextUtils.isEmpty(content)) {
                    newBean.setContent(content.replace((content.length() - 1), content.length(), ""));
                }
                healthData.add(newBean);
            }
        }
    }

    /**
     * BasePresenter's hook, left empty here: the scroll listener, handler posts and pool tasks are
     * not released by it.
     */
    @Override
    public void recycler() {

    }
}
