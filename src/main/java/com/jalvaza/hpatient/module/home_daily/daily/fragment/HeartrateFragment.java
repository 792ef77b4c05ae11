/*
 * Heart-rate screen of the daily-record pager: it shows a chart and a list of readings, and it
 * lets the user enter a new value with a date and time, or edit and delete existing values through
 * dialogs. The host activity is cached in onAttach, and initView and initDataLocal read it to pick
 * the layout and the single or multi mode. initDataLocal binds the views and wires the pickers,
 * and initDataNet then asks the presenter to load the chart and list. All four dialogs share one
 * 1000 ms click debounce, and results go back to the presenter together with the chart and list
 * views. A layout-change listener treats a jump in the root's bottom edge larger than a third of
 * the screen height as the keyboard opening or closing, and it nudges the scroll position by 40dp.
 */
package com.jalvaza.hpatient.module.home_daily.daily.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.jalvaza.hpatient.dialog.InputDialog;
import com.jalvaza.hpatient.dialog.TimeDialog;
import com.jalvaza.hpatient.dialog.WarningDialog;
import com.jalvaza.hpatient.module.home_daily.daily.HomeDailyActivity2;
import com.jalvaza.hpatient.module.home_heartrate.HeartrateView;

import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.context.BaseApp;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.menu.NavigationView;

/**
 * 心率 Fragment
 */
public class HeartrateFragment extends KeybordListenerFragment<HeartratePresenter2> implements HeartrateView {

    //快速点击的间隔
    private static final int FAST_CLICK_DELAY_TIME = 1000;
    //上次快速点击时间
    private long lastClickTime = 0;

    /**
     * Set by the cast in onAttach, so the host must be a HomeDailyActivity2; later callbacks use
     * it instead of getActivity().
     */
    private HomeDailyActivity2 activity;
    private Handler handler;

    private View bottomLineView;

    //折线图
    private ChartView chart;
    //时间List
    private RecyclerView recycler;
    //输入框
    private EditText heartrate;
    //日期
    private TextView dates;
    //时间
    private TextView times;
    //时间布局
    private LinearLayout timeContainer;
    //心率布局
    private LinearLayout heartContainer;
    //日期布局
    private LinearLayout dateContainer;
    //菜单
    private NavigationView menu;
    //滚动布局
    private NestedScrollView scrollView;

    /**
     * Pixel threshold that a change in the root view's bottom edge must exceed to count as the
     * keyboard moving; it stays 0 until setKeyHeight runs.
     */
    private int keyHeight = 0;//键盘高度

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (HomeDailyActivity2) context;
        // Runs after super.onAttach, so getActivity() inside setKeyHeight already returns the
        // host.
        setKeyHeight();
    }

    /**
     * Always hides the keyboard first, and reopens it with focus on the input only when the
     * current activity reports state 3.
     */
    public void isOpenKeyBord() {
        closeKeybord();
        if(((HomeDailyActivity2) BaseApp.getActivity()).getIsOpenKeyBord() == 3){
            // Posting through the input view runs the focus requests on the UI thread 500 ms later
            // instead of immediately.
            heartrate.postDelayed(() -> {
                //获取焦点
                heartrate.setFocusable(true);
                heartrate.requestFocus();
                //获取触摸响应
                heartrate.setFocusableInTouchMode(true);
                heartrate.requestFocusFromTouch();
                InputUtil.openKeybord(heartrate);
            }, 500);
        }
    }

    @Override
    public void keybordOpen() {
        // The scroll runs 200 ms later on a Timer thread, so it must hop back to the UI thread.
        // getActivity() returns null once the fragment is detached, so the activity kept from
        // onAttach is used inside the timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(
                        () -> {
                            // Opening adds 40dp and keybordClose subtracts the same 40dp, so a
                            // matched open and close leaves the scroll position where it started.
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
                activity.runOnUiThread(
                        () -> {
                            scrollView.setScrollY(scrollView.getScrollY() - DimenUtil.dp2px(40));
                        });
            }
        }, 200);
    }

    private void setKeyHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        //获取WindowManager
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕宽、高用
        wm.getDefaultDisplay().getMetrics(dm);
        // Example: on a screen 1920 px tall, keyHeight becomes 640, so only a bottom-edge change
        // of more than 640 px is treated as the keyboard.
        keyHeight = dm.heightPixels / 3;
    }

    /**
     * When true, the date, time and input rows are hidden and the presenter builds the list in
     * multi mode.
     */
    private boolean mulit = false;

    @Override
    public int initView() {
        // Reads the activity cached in onAttach, which therefore has to run before the layout is
        // chosen.
        if(activity.getLook()){
            return R.layout.fragment_heartrate_look;
        } else {
            return R.layout.fragment_heartrate;
        }
    }

    @Override
    public void initDataLocal() {
        handler = new Handler();
        //初始化控件
        bottomLineView = getView().findViewById(R.id.bottom_line);
        chart = getView().findViewById(R.id.activity_home_heartrate_chart);
        recycler = getView().findViewById(R.id.activity_home_heartrate_list);
        heartrate = getView().findViewById(R.id.activity_home_heartrate_input);
        dates = getView().findViewById(R.id.activity_home_heartrate_date);
        times = getView().findViewById(R.id.activity_home_heartrate_time);
        timeContainer = getView().findViewById(R.id.home_heartrate_menu3);
        heartContainer = getView().findViewById(R.id.home_heartrate_menu4);
        dateContainer = getView().findViewById(R.id.heart_date_container);
        scrollView = getView().findViewById(R.id.temperature_scroll);

        heartrate.setTextColor(ContextCompat.getColor(activity, R.color.black));
        // Read from the app's current activity rather than from the cached field.
        mulit = ((HomeDailyActivity2) BaseApp.getActivity()).getMulit();
        //解决滑动冲突
        chart.setOnTouchListener((view, event) -> {
            //设置ViewPager不可滑动
            activity.setPagerScrollStatus(true);
            // Returning false lets the chart still handle the touch after the pager has been told
            // to stop swiping.
            return false;
        });
        //解决滑动冲突---列表
        scrollView.setOnTouchListener((view, event) -> {
            //设置ViewPager可以滑动
            activity.setPagerScrollStatus(false);
            return false;
        });
        //初始化List
        getPresenter().initList(this, recycler, mulit);
        //根据情况显示Menu
        dateContainer.setVisibility(mulit ? View.GONE : View.VISIBLE);
        timeContainer.setVisibility(mulit ? View.GONE : View.VISIBLE);
        heartContainer.setVisibility(mulit ? View.GONE : View.VISIBLE);
        // Single-entry mode only: keyboard prompt, time picker and date picker.
        if (!mulit) {
            //打开键盘
            isOpenKeyBord();
            //初始化时间
            timeContainer.setOnClickListener(view -> showTime());
            String date = getActivity().getIntent().getStringExtra("DATE");
            // With no DATE extra, the presenter fills both the date and the time; otherwise the
            // date comes from the intent and the presenter gets null so it only fills the time.
            if (TextUtils.isEmpty(date)) {
                //初始化日期
                getPresenter().initTime(this, dates, times);
            } else {
                setText(dates, date);
                getPresenter().initTime(this, null, times);
            }
            //查询前后日期
            dateContainer.setOnClickListener(v -> {
                String text = dates.getText().toString().trim();
                try {
                    // The last two characters of the date text are taken as the day, so text
                    // ending in "07" gives 7. Text shorter than two characters, or ending in
                    // non-digits, throws here, and the catch only logs it, so no calendar opens.
                    int day = Integer.parseInt(text.substring(text.length() - 2, text.length()));
                    showCalendar(dates, day);
                } catch (Exception e) {
                    LogUtil.e("", e.getMessage(), e);
                }
            });
        } else {
            // Multi mode shows the date passed by the caller and has no pickers.
            String date = getActivity().getIntent().getStringExtra("DATE");
            setText(dates, date);
        }
        Log.d("homedailyfragmentTAG", "4:scrollView: " + scrollView.toString());
        //监听根布局变化判断键盘弹出和收起
        View root_view = getView().findViewById(R.id.root_view_hrartrate);
        // Both keyboard callbacks run from here; the null check covers layout passes that happen
        // before the scroll view is bound.
        root_view.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (null == scrollView) {
                return;
            }
            //键盘弹出
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                keybordOpen();
                //键盘收起
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                keybordClose();
            }
        });

    }

    /**
     * Loads the readings for the date currently shown, so it depends on initDataLocal having bound
     * the views and set the date.
     */
    @Override
    public void initDataNet() {
        //初始化数据
        getPresenter().heartrateList(this, chart, recycler, dates, mulit);
    }

    /**
     * 输入框弹窗
     *
     * @param contents 输入框原内容
     */
    @Override
    public void showInput(String contents, int id) {
        // 快速点击不能弹窗
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            // lastClickTime is shared by the input, delete, time and calendar dialogs, so opening
            // any one of them blocks all four for a second.
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // 生成Dialog
        InputDialog dialog = new InputDialog(getActivity());
        dialog.show();
        dialog.setTities("修改心率值");
        dialog.setMenu(getResources().getString(R.string.home_temperature_menu));
        // The value is limited to whole numbers from 40 to 200, at most three digits; the
        // confirmed string goes to modefyHeartrate with the record id.
        dialog.setMax(200);
        dialog.setMin(40);
        dialog.setDotLength(0);
        dialog.setMaxLength(3);
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setHint(getResources().getString(R.string.home_heartrate_hint));
        dialog.setInput(contents);
        // 设置回调
        dialog.setOnDialogChangeListener(str -> getPresenter().modefyHeartrate(this, chart, recycler, str, id, activity));
    }

    @Override
    public void clearInput() {

        // Guarded because it may be called before initDataLocal has bound the input.
        if (null != heartrate) {
            heartrate.setText("");
        }
    }

    /**
     * 弹出删除弹出框
     *
     * @param id
     */
    @Override
    public void showDelete(int id) {
        // 快速点击不能弹窗
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // 获取弹窗
        WarningDialog dialog = new WarningDialog(getActivity());
        dialog.show();
        //初始化数据
        SpannableUtil.append("确定删除检测项吗？", ContextCompat.getColor(getActivity(), R.color.color_bg_theme));
        SpannableUtil.newline();
        SpannableUtil.append("检测项可以帮助医生更准确的了解你的情况", ContextCompat.getColor(getActivity(), R.color.black), 0.6f);

        dialog.setTitles(SpannableUtil.build());
        dialog.setButton("取消", "确定");
        dialog.setOnDialogChangeListener((main, master) -> {
            // Only the branch where master is true deletes the record; any other choice just
            // returns.
            if (!master) {
                return;
            }
            // 删除数据
            getPresenter().deleteHeartrate(this, chart, recycler, id, activity);
        });
    }


    /**
     * 时间弹出
     */
    @Override
    public void showTime() {
        // 快速点击不能弹窗
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // 生成Dialog，并展示
        TimeDialog dialog = new TimeDialog(getActivity());
        dialog.show();
        dialog.setTitles("选择时间");

        // 设置回调
        dialog.setOnTimeChangeListener((hour, minute) -> {
            // Hour and minute are formatted through a string resource, and the result is what
            // getTime later returns.
            String date = BaseApp.getStrings(R.string.home_heartrate_time, hour, minute);
            times.setText(date);
        });
    }

    /**
     * 日历弹出框
     *
     * @param view
     * @param day
     */
    @Override
    public void showCalendar(TextView view, int day) {
        // 快速点击不能弹窗
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // 获取弹窗并展示
        CalendarDialog dialog = new CalendarDialog(getActivity());
        // Positions the calendar at the date currently shown in the date field.
        dialog.setScroll(getDate());
        dialog.show();

        // 设置回调
        dialog.setOnCalendarChangeListener((year, month, day1, state, type) -> {
            // 选择天
            if (type) {
                // A picked day is written as year-month-day without zero padding and then
                // reloaded. The multi flag is read again from the intent's MULIT extra, and this
                // local shadows the field.
                setText(dates, year + "-" + month + "-" + day1);
                boolean mulit = getActivity().getIntent().getBooleanExtra("MULIT", false);
                getPresenter().heartrateList(this, chart, recycler, dates, mulit);
                // 选择方案
            } else {
                // The other selection type hands the dialog and its values to the presenter's
                // scheme lookup instead of changing the date.
                getPresenter().schemelList(dialog, year, month, day1, state, activity);
            }

        });
    }

    @Override
    public String getDate() {
        // getDate, getTime and getHeartrate return the current text of their views, and
        // showCalendar reuses getDate to scroll the calendar.
        return dates.getText().toString();
    }

    @Override
    public String getTime() {
        return times.getText().toString();
    }

    @Override
    public String getHeartrate() {
        return heartrate.getText().toString();
    }

    @Override
    public void changeBottomLine(boolean visibility) {
        // Only toggles between VISIBLE and GONE; the caller decides when the bottom line is
        // needed.
        if (visibility) {
            bottomLineView.setVisibility(View.VISIBLE);
        } else {
            bottomLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 保存心率
     */
    public void saveHeartrate() {
        // Hands over the input view itself and the activity, so the presenter reads the typed
        // value and refreshes the chart and list.
        getPresenter().saveHeartrate(this, chart, recycler, heartrate, activity);
    }

    public void closeKeybord() {
        // Also called at the start of isOpenKeyBord, so the keyboard is hidden before any
        // reopening.
        InputUtil.closeKeybord(heartrate);
    }
}
