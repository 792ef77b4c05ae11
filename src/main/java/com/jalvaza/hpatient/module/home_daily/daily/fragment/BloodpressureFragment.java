/*
 * Shows the blood-pressure page inside the daily-record activity and hands list, chart, save,
 * modify, delete and calendar work to its presenter. onAttach stores the host and the keyboard
 * threshold before the base class asks initView for a layout and runs initDataLocal. In
 * single-entry mode the date, time and input rows are shown and the keyboard may be opened; in
 * multi mode those rows are hidden and the date comes only from the intent. A layout-change
 * listener turns large changes in the bottom edge into keyboard open and close events, which nudge
 * the scroll view by 40 dp. One shared timestamp throttles all four dialogs.
 */
package com.jalvaza.hpatient.module.home_daily.daily.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.CalendarDialog;
import com.jalvaza.hpatient.dialog.InputDoubleDialog;
import com.jalvaza.hpatient.dialog.TimeDialog;
import com.jalvaza.hpatient.dialog.WarningDialog;
import com.jalvaza.hpatient.module.home_bloodpressure.BloodpressureView;
import com.jalvaza.hpatient.module.home_daily.daily.HomeDailyActivity2;

import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.context.BaseApp;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.widget.chart.ChartView;

public class BloodpressureFragment extends KeybordListenerFragment<BloodpressurePresenter2> implements BloodpressureView {

    /**
     * Set in onAttach by casting the context, so a host that is not a HomeDailyActivity2 throws
     * ClassCastException.
     */
    private HomeDailyActivity2 activity;
    private RecyclerView recycler;
    /**
     * 单次检测
     */
    private LinearLayout input1Container, input2Container;
    /**
     * 时间
     */
    private LinearLayout timeContainer;
    private TextView timeView;
    /**
     * 日期
     */
    private LinearLayout dateContaienr;
    private TextView date;
    /**
     * 血压图表
     */
    private ChartView chart;
    /**
     * 血压输入框
     */
    private EditText edit1, edit2;
    /**
     * 底部线条
     */
    private View bottomLineView;

    private NestedScrollView scrollView;
    //软件盘弹起后所占高度阀值
    private int keyHeight = 0;

    private long lastClickTime = 0; //上次点击的时间
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击的判断阈值

    /**
     * Read from the app's current activity in initDataLocal; true hides the single-entry rows and
     * is passed to the presenter's list calls.
     */
    private boolean mulit = false;

    private Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HomeDailyActivity2) context;
        // Called after super.onAttach so getActivity() already returns the host needed for the
        // WindowManager lookup.
        setKeyHeight();
    }

    public void isOpenKeyBord(){
        closeKeybord();
        // Checks the app's current activity, not the one stored in onAttach; only a flag value of
        // 1 opens the keyboard.
        if(((HomeDailyActivity2)BaseApp.getActivity()).getIsOpenKeyBord()==1){
            // Runs on the UI thread 500 ms later through edit1's post queue, focusing the field
            // before asking for the soft keyboard.
            edit1.postDelayed(() -> {
                edit1.setFocusable(true);
                edit1.requestFocus();
                edit1.setFocusableInTouchMode(true);
                edit1.requestFocusFromTouch();
                InputUtil.openKeybord(edit1);
            },500);
        }
    }

    public void closeKeybord(){
        InputUtil.closeKeybord(edit1);
    }

    @Override
    public int initView() {
        // The look flag picks a read-only layout; both layouts must contain every view id looked
        // up in initDataLocal.
        if (activity.getLook())
            return R.layout.fragment_bloodpressure_look;
        else
            return R.layout.fragment_bloodpressure;
    }

    @Override
    public void keybordOpen() {
        // Each call starts a new Timer thread; after 200 ms it skips the work if the fragment is
        // detached, and otherwise moves the scroll to the UI thread, since views may only be
        // touched there.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Activity host = getActivity();
                if (host == null)
                    return;
                host.runOnUiThread(() -> {
                    scrollView.setScrollY(scrollView.getScrollY() + DimenUtil.dp2px(40));
                });
            }
        }, 200);
    }

    @Override
    public void keybordClose() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Activity host = getActivity();
                if (host == null)
                    return;
                host.runOnUiThread(() -> {
                    // Mirrors keybordOpen, scrolling back up by the same 40 dp so an open and
                    // close pair cancels out.
                    scrollView.setScrollY(scrollView.getScrollY() - DimenUtil.dp2px(40));
                });
            }
        }, 200);
    }

    private void setKeyHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        // The threshold is one third of the screen height, e.g. 1920 px gives 640 px.
        keyHeight = dm.heightPixels / 3;
    }

    @Override
    public void initDataLocal() {
        handler = new Handler();

        recycler = getView().findViewById(R.id.activity_home_bloodpressure_list);
        date = getView().findViewById(R.id.activity_home_bloodpressure_date);
        chart = getView().findViewById(R.id.activity_home_bloodpressure_chart);
        edit1 = getView().findViewById(R.id.activity_home_bloodpressure_input1);
        edit2 = getView().findViewById(R.id.activity_home_bloodpressure_input2);
        timeView = getView().findViewById(R.id.activity_home_bloodpressure_time);

        edit1.setTextColor(ContextCompat.getColor(activity, R.color.black));
        edit2.setTextColor(ContextCompat.getColor(activity, R.color.black));

        //单次检测设置
        dateContaienr = getView().findViewById(R.id.bloodpressure_date_container);
        timeContainer = getView().findViewById(R.id.home_bloodpressure_menu3);
        input1Container = getView().findViewById(R.id.home_bloodpressure_menu4);
        input2Container = getView().findViewById(R.id.home_bloodpressure_menu5);
        bottomLineView = getView().findViewById(R.id.bottom_line);
        scrollView = getView().findViewById(R.id.temperature_scroll);

        // The mode comes from the current activity and must be read before initList and the
        // visibility settings below that depend on it.
        mulit = ((HomeDailyActivity2) BaseApp.getActivity()).getMulit();
        getPresenter().initList(this, recycler, mulit);

        dateContaienr.setVisibility(mulit ? View.GONE : View.VISIBLE);
        timeContainer.setVisibility(mulit ? View.GONE : View.VISIBLE);
        input1Container.setVisibility(mulit ? View.GONE : View.VISIBLE);
        input2Container.setVisibility(!mulit ? View.VISIBLE : View.GONE);

        // Touching the chart sets the pager's scroll status to true and touching the scroll view
        // sets it to false; both return false, so the views still handle the event themselves.
        chart.setOnTouchListener((v, event) -> {
            activity.setPagerScrollStatus(true);
            return false;
        });
        scrollView.setOnTouchListener((v, event) -> {
            activity.setPagerScrollStatus(false);
            return false;
        });

        if (!mulit) {
            isOpenKeyBord();
            timeContainer.setOnClickListener(v -> {
                showTime();
            });
            String data = getActivity().getIntent().getStringExtra("DATE");
            // With no DATE extra, the presenter fills both the date and time views. Otherwise the
            // date is taken from the extra and only the time view is passed, with null for the
            // date.
            if (TextUtils.isEmpty(data)) {
                getPresenter().initTime(this, date, timeView);

            } else {
                setText(date, data);
                getPresenter().initTime(this, null, timeView);

            }
            dateContaienr.setOnClickListener(v -> {
                String data1 = date.getText().toString().trim();
                try {
                    // The day is the last two characters of the date text, so text ending in "07"
                    // gives 7. Text shorter than two characters, or not ending in digits, throws,
                    // and that error is caught and logged.
                    int day = Integer.parseInt(data1.substring(data1.length() - 2, data1.length()));
                    showCalendar(date, day);
                } catch (Exception e) {
                    LogUtil.e("", e.getMessage(), e);
                }
            });
        } else {
            String data = getActivity().getIntent().getStringExtra("DATE");
            setText(date, data);
        }

        //控制键盘消失时页面的处理
        getView().findViewById(R.id.root_view_bloodpress).addOnLayoutChangeListener((view, i, i1, i2, bottom, i4, i5, i6, oldBottom) -> {
            if (scrollView == null)
                return;
            // The zero checks skip layouts where either bottom edge is unset. With a 640 px
            // threshold, a bottom edge dropping from 1800 to 1000 (800 > 640) counts as the
            // keyboard opening, and the reverse change counts as it closing.
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                keybordOpen();
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                keybordClose();
            }
        });

    }

    @Override
    public void initDataNet() {
        getPresenter().bloodpressureList(this, chart, recycler, mulit);
    }

    @Override
    public void clearInput() {
        // The null checks let this run before initDataLocal has bound the fields.
        if (edit1 != null)
            edit1.setText("");
        if (edit2 != null)
            edit2.setText("");
    }

    @Override
    public void showInput(int position, String start, String end) {
        //防止快速重复点击
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME)
            return;
        lastClickTime = System.currentTimeMillis();
        InputDoubleDialog dialog = new InputDoubleDialog(getActivity());
        dialog.show();
        // The first field is the high value and the second the low value; the listener returns
        // them in that order with the row position.
        dialog.setMenu(R.string.home_bloodpressure_hyperpiesia, R.string.home_bloodpressure_lowtension);
        dialog.setTitle("修改血压值");
        dialog.setInput(start, end);
        dialog.setInputNumStyle();
        dialog.setOnDialogChangeListener((start1, end2) -> {
            getPresenter().modifyBloodpressure(this, chart, recycler, position, start1, end2, activity);
        });
    }

    @Override
    public void showDelete(int position) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME)
            return;
        lastClickTime = System.currentTimeMillis();
        WarningDialog dialog = new WarningDialog(getActivity());
        dialog.show();
        SpannableUtil.append("确定删除检测项吗？", ContextCompat.getColor(getActivity(), R.color.color_bg_theme));
        SpannableUtil.newline();
        SpannableUtil.append("检测项可以帮助医生更准确的了解你的情况", ContextCompat.getColor(getActivity(), R.color.black), 0.6f);
        dialog.setTitles(SpannableUtil.build());
        dialog.setButton("取消", "确定");
        dialog.setOnDialogChangeListener((cancel, confirm) -> {
            // Only the confirm button deletes; cancelling does nothing.
            if (!confirm)
                return;
            getPresenter().deleteBloodpressure(this, chart, recycler, position, activity);
        });
    }

    /**
     * 选择时间
     */
    @Override
    public void showTime() {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME)
            return;
        lastClickTime = System.currentTimeMillis();
        TimeDialog dialog = new TimeDialog(getActivity());
        dialog.show();
        dialog.setTitles("选择时间");
        dialog.setOnTimeChangeListener((hour, minute) -> {
            // The numbers are joined without padding, so hour 9 and minute 5 show as "9:5".
            timeView.setText(hour + ":" + minute);
        });
    }


    /**
     * 选择日期
     */
    @Override
    public void showCalendar(TextView dateView, int day) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME)
            return;
        lastClickTime = System.currentTimeMillis();
        CalendarDialog dialog = new CalendarDialog(getActivity());
        // The dialog is scrolled to whatever date text is currently shown.
        dialog.setScroll(getDate());
        dialog.show();
        dialog.setOnCalendarChangeListener((year, month1, day1, weekday, changeDate) -> {
            // When a date is picked, the list and chart reload with the MULIT intent extra. Any
            // other callback is passed, with the dialog itself, to the presenter's schemelList.
            if (changeDate) {
                setText(date, year + "-" + month1 + "-" + day1);
                boolean mulit = getActivity().getIntent().getBooleanExtra("MULIT", false);
                getPresenter().bloodpressureList(this, chart, recycler, mulit);
            } else {
                getPresenter().schemelList(dialog, year, month1, day1, weekday, activity);
            }
        });
    }

    @Override
    public String getDate() {
        // All four getters return the raw view text without trimming; the presenter reads them to
        // build a record.
        return date.getText().toString();
    }

    @Override
    public String getTime() {
        return timeView.getText().toString();
    }

    @Override
    public String getHigh() {
        return edit1.getText().toString();
    }

    @Override
    public String getLow() {
        return edit2.getText().toString();
    }

    @Override
    public void changeBottomLine(boolean type) {
        if (type)
            bottomLineView.setVisibility(View.VISIBLE);
        else
            bottomLineView.setVisibility(View.GONE);
    }

    /**
     * 保存血压数据
     */
    public void saveBloodpressure() {
        // The edit fields are passed as views, so the presenter reads and can clear them itself.
        getPresenter().saveBloodpressure(this, chart, recycler, edit1, edit2, activity);
    }

}
