/*
 * Shows one day's daily vital-sign records. The chosen date lives only as the text of a TextView,
 * and getDate reads it back for every presenter call. initDataLocal wires views and listeners and
 * has the presenter build the list. initDataNet reloads the day's records on every onResume and
 * after each date change. The save, calendar, add and delete handlers share one lastClickTime, so
 * a tap on any of them within a second of another is ignored. When the screen is opened with
 * FROM_TYPE 1, a successful save returns RESULT_OK and closes the screen.
 */
package com.jalvaza.hpatient.module.home_daily;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.CalendarDialog;
import com.jalvaza.hpatient.dialog.DeleteDialog;
import com.jalvaza.hpatient.dialog.RadioDialog;

import java.util.ArrayList;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.base.loading.LoadingManager;
import lib.quasar.context.BaseApp;
import lib.quasar.util.DateUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.menu.NavigationView;

/**
 * 今日日常
 * <p>
 * 这里是呈现各种日常体征检测项数据的地方
 */
public class HomeDailyActivity extends BaseActivity<HomeDailyPresenter> implements HomeDailyView {

    private NavigationView menu;
    private TextView date;
    private ImageView oldDay;
    private ImageView nextDay;
    private Handler handler;

    /**
     * Any of the save, calendar, add or delete handlers stamps this, so one accepted tap blocks
     * all four for FAST_CLICK_DELAY_TIME milliseconds.
     */
    private long lastClickTime = 0;

    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔

    /**
     * Only the value 1 changes behaviour, and only in saveSuccess.
     */
    private int fromType = 0;  // 0 主界面  1 提示保存

    /**
     * Must match together with RESULT_CODE in onActivityResult, and the result intent must also
     * carry a POSITION other than -1 and a non-empty INPUT.
     */
    public static final int REQUEST_CODE = 1001;

    public static final int RESULT_CODE = 1002;

    public static final String POSITION = "POSITION";

    public static final String INPUT = "INPUT";

    public static final String FROM_TYPE = "FROM_TYPE";

    @Override
    public int initView() {
        return R.layout.activity_home_daily;
    }

    @Override
    public void initDataLocal() {

        // Falls back to 0 when the extra is absent, so a plain launch never closes itself after
        // saving.
        fromType = getIntent().getIntExtra(FROM_TYPE, 0);

        date = findViewById(R.id.activity_home_all_date);
        oldDay = findViewById(R.id.old_day);
        nextDay = findViewById(R.id.next_day);
        menu = findViewById(R.id.activity_home_all_menu);
        handler = new Handler();

        getPresenter().initData();

        // initTime fills the date text, which getDate and every later list load depend on, so it
        // runs before any listener can fire.
        getPresenter().initTime(HomeDailyActivity.this, date);

        date.setOnClickListener(v -> {
            String txt = date.getText().toString().trim();
            try {
                // The last two characters are parsed as the day of month, so text ending in "07"
                // passes 7. Text shorter than two characters or not numeric lands in the catch,
                // and no calendar opens.
                int day = Integer.parseInt(txt.substring(txt.length() - 2, txt.length()));
                showCalendar(date, day);
            } catch (Exception e) {
                // 日期文本无法解析时不弹出日历
            }
        });
        menu.setOnNavigation2ChangeListener((backClick, saveClick, addClick) -> {
            if (backClick) {    // 返回
                onBackPressed();
            } else if (saveClick) {     // 保存

                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                RecyclerView recyclerView = findViewById(R.id.activity_record_recycler);
                LoadingManager.showLoading(this);
                getPresenter().saveDaily(HomeDailyActivity.this, recyclerView);
                // lastClickTime was stamped just before saveDaily, so this measures how long the
                // call took. If it returned within a second, the loading view stays up until a
                // full second has passed; otherwise it is closed at once.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    handler.postDelayed(LoadingManager::calcelLoading, FAST_CLICK_DELAY_TIME);
                } else {
                    LoadingManager.calcelLoading();
                }
            } else if (addClick) {
                // The presenter decides whether any item may still be added; if not, only a toast
                // appears.
                if (getPresenter().canAdd()) {
                    showAdd();
                } else {
                    toast("日常记录已存在");
                }
            }
        });

        // This lookup is captured by the oldDay and nextDay lambdas below.
        RecyclerView recyclerView = findViewById(R.id.activity_record_recycler);
        getPresenter().initList(HomeDailyActivity.this, recyclerView);

        findViewById(R.id.home_all_preview).setOnClickListener(v -> changeDate(false));

        findViewById(R.id.home_all_next).setOnClickListener(v -> changeDate(true));

        // This is the same call as initDataNet, but with the first flag set here and the second
        // flag set for nextDay.
        oldDay.setOnClickListener(v -> getPresenter().dailyList(HomeDailyActivity.this, recyclerView, true, false));
        nextDay.setOnClickListener(v -> getPresenter().dailyList(HomeDailyActivity.this, recyclerView, false, true));
    }

    @Override
    public void initDataNet() {
        RecyclerView recyclerView = findViewById(R.id.activity_record_recycler);
        getPresenter().dailyList(HomeDailyActivity.this, recyclerView, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads each time the screen returns to the foreground, including after a child
        // activity finishes.
        initDataNet();
    }

    // 日历
    @Override
    public void showCalendar(TextView textView, int day) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        CalendarDialog dialog = new CalendarDialog(this);
        dialog.setScroll(getDate());
        dialog.show();
        dialog.setOnCalendarChangeListener((year, month, days, scheme, isClick) -> {
            // A tapped day resets the presenter's data and list before loading that day. Other
            // callbacks only ask the presenter to fill the dialog's scheme marks.
            if (isClick) {
                // Month and day are joined without zero padding.
                setDate(year + "-" + month + "-" + days);

                RecyclerView recyclerView = findViewById(R.id.activity_record_recycler);
                getPresenter().initData();
                getPresenter().initList(HomeDailyActivity.this, recyclerView);
                getPresenter().dailyList(HomeDailyActivity.this, recyclerView, false, false);
            } else {
                getPresenter().schemelList(dialog, year, month, days, scheme);
            }
        });
    }

    @Override
    public void showAdd() {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        RadioDialog dialog = new RadioDialog(this);
        dialog.setOnMethodChangeListener(method -> {
            RecyclerView recyclerView = findViewById(R.id.activity_record_recycler);
            LoadingManager.showLoading(HomeDailyActivity.this);
            getPresenter().addModel(HomeDailyActivity.this, recyclerView, method);
            if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                handler.postDelayed(LoadingManager::calcelLoading, FAST_CLICK_DELAY_TIME);
            } else {
                LoadingManager.calcelLoading();
            }
        });

        ArrayList<String> ls = new ArrayList<>();

        // Only items the presenter has not flagged as removed are offered, so the list can be
        // empty.
        if (!getPresenter().isRemoveBloodsugarFlag()) {
            ls.add("血  糖");
        }
        if (!getPresenter().isRemoveTrafficFlag()) {
            ls.add("引流量");
        }

        // The list, loop mode and title are applied after show.
        dialog.show();
        dialog.setList(ls, 0);
        dialog.setLoop(false);
        dialog.setTitle("日常检查项");
    }

    @Override
    public void showDelete(int position, String title) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        final DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.show();
        deleteDialog.setSurelText("确定");
        deleteDialog.setClickAgreeListener(v -> {
            // The loading view is shown and cancelled within this one handler, around
            // deleteTraffic.
            LoadingManager.showLoading(this);
            RecyclerView recyclerView = findViewById(R.id.activity_record_recycler);
            TextView data = findViewById(R.id.activity_home_all_date);
            getPresenter().deleteTraffic(this, recyclerView, position, data, title);
            LoadingManager.calcelLoading();
            deleteDialog.dismiss();
        });
        // The message is built from three appended pieces, with the title in the theme colour
        // between black text.
        SpannableUtil.append("确定删除检测项", BaseApp.getResource().getColor(R.color.black));
        SpannableUtil.append(title, BaseApp.getResource().getColor(R.color.color_bg_theme));
        SpannableUtil.append("吗？", BaseApp.getResource().getColor(R.color.black));
        deleteDialog.setDialogContent(SpannableUtil.build());
    }

    private void changeDate(boolean hasNext) {
        if (hasNext) {
            // Moving forward stops once the shown date equals the presenter's getCalendar value,
            // so no later day can be reached.
            if (getDate().equals(getPresenter().getCalendar())) {
                ToastUtil.showCenterToast("不能查看今天以后的日常记录");
                return;
            }
            // One day is 86,400,000 ms. Adding it to the parsed midnight and formatting the result
            // gives the next date string in the same pattern.
            long time = DateUtil.date2TimeStamp(getDate(), "yyyy-MM-dd") + 60 * 60 * 24 * 1000;
            setDate(DateUtil.timeStamp2Date(time, "yyyy-MM-dd"));
        } else {
            long time = DateUtil.date2TimeStamp(getDate(), "yyyy-MM-dd") - 60 * 60 * 24 * 1000;
            setDate(DateUtil.timeStamp2Date(time, "yyyy-MM-dd"));
        }
        initDataNet();
    }

    /**
     * 改变日期的情况下
     */
    @Override
    public void setDate(String date) {
        TextView dateView = findViewById(R.id.activity_home_all_date);
        setText(dateView, date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // All three checks must pass; other results, or a missing intent, are ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && intent != null) {
            int position = intent.getIntExtra(POSITION, -1);
            if (position == -1) {
                return;
            }
            String blood = intent.getStringExtra(INPUT);
            if (TextUtils.isEmpty(blood)) {
                return;
            }
            RecyclerView recyclerView = findViewById(R.id.activity_record_recycler);
            getPresenter().refreshModel(this, recyclerView, blood, position);
        }
    }

    @Override
    public String getDate() {
        return ((TextView) findViewById(R.id.activity_home_all_date)).getText().toString();
    }

    @Override
    public void saveSuccess() {
        // Only a screen opened with FROM_TYPE 1 reports back and closes; otherwise a save leaves
        // the screen open.
        if(fromType == 1) {   // 提示保存
            setResult(RESULT_OK, new Intent());
            onBackPressed();
        }
    }
}
