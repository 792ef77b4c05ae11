/*
 * Fragment for entering and viewing blood-sugar readings inside HomeDailyActivity2. It picks one
 * of two layouts, binds the views and hands list, chart, time, tag, save, change and delete work
 * to BloodsugarPresenter2. The presenter reads the screen back through the BloodsugarView getters.
 * All five dialog-opening methods share one click-debounce timestamp, and the mulit flag, read
 * once in initDataLocal, hides the input rows. Keyboard show and hide are detected from root-view
 * layout shifts larger than a third of the screen height, and each one scrolls the page by 40dp.
 * initDataNet uses chart, recycler and dates, which only initDataLocal assigns.
 */
package com.jalvaza.hpatient.module.home_daily.daily.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.jalvaza.hpatient.dialog.InputDialog;
import com.jalvaza.hpatient.dialog.TagDialog;
import com.jalvaza.hpatient.dialog.TimeDialog;
import com.jalvaza.hpatient.dialog.WarningDialog;
import com.jalvaza.hpatient.module.home_bloodsugar.BloodsugarView;
import com.jalvaza.hpatient.module.home_daily.daily.HomeDailyActivity2;

import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.context.BaseApp;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.edit.AlterEditText;

/*
 * 血糖数据统计碎片
 */
public class BloodsugarFragment extends KeybordListenerFragment<BloodsugarPresenter2> implements BloodsugarView {

    /**
     * Shared by showDelete, showTime, showTag, showCalendar and showInput, so a tap within 1000 ms
     * of any accepted one is dropped even if it is a different action. For example, opening the
     * time dialog at 0 ms and tapping the tag row at 600 ms does nothing.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔
    private long lastClickTime = 0;                           // 上次点击时间

    private TextView times;                 // 时间
    private TextView selectTag;             // 时间标记
    private TextView dates;                 // 日期
    private EditText sugar;                 // 血糖值

    private ChartView chart;                // 图表
    private RecyclerView recycler;          // 列表
    private LinearLayout dateContainer;         // 日期
    private LinearLayout timeContainer;         // 时间控件
    private LinearLayout sugerContainer;         // 血糖值
    private LinearLayout tagContainer;          // 时间标记控件

    private NestedScrollView scrollView;    // 滚动
    private Handler handler;                // 消息管理
    private View bottomLineView;            // 底部线条
    private HomeDailyActivity2 activity; // 所在页面
    /**
     * Set once in onAttach; the root layout listener compares bottom-edge shifts against it.
     */
    private int keyHeight = 0;                             // 软件盘弹起后所占高度阀值
    /**
     * When true, the date, time, value and tag rows are hidden and none of their click handlers
     * are attached.
     */
    private boolean mulit = false;         // 是否是复测

    /**
     * 装置
     *
     * @param context 上下文
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be HomeDailyActivity2. keyHeight is computed here so it is
        // ready before the layout listener added in initDataLocal can fire.
        activity = (HomeDailyActivity2) context;
        setKeyHeight();   // 设置阀值
    }

    /**
     * 关闭输入法键盘
     */
    public void closeKeybord() {
        InputUtil.closeKeybord(sugar);
    }

    /**
     * 按需打开输入法
     */
    public void isOpenKeyBord() {
        // The keyboard is always closed first and reopened only when the current activity reports
        // 2; any other value leaves it closed.
        closeKeybord();
        if (((HomeDailyActivity2) BaseApp.getActivity()).getIsOpenKeyBord() == 2) {
            // Focus and keyboard opening are posted to run 500 ms later rather than run at once.
            sugar.postDelayed(() -> {
                sugar.setFocusable(true);
                sugar.requestFocus();
                sugar.setFocusableInTouchMode(true);
                sugar.requestFocusFromTouch();
                InputUtil.openKeybord(sugar);
            }, 500);
        }
    }

    /**
     * 设置高度阀值
     */
    private void setKeyHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        int screenHeight = metrics.heightPixels;//屏幕高度的获取
        // For example, a 1920 px tall screen gives a threshold of 640 px.
        keyHeight = screenHeight / 3;//(阀值设置为屏幕高度的1/3)
    }

    /**
     * 软键盘打开
     */
    @Override
    public void keybordOpen() {
        // Each call starts a new Timer whose task runs on the timer's own thread after 200 ms. The
        // scroll is sent back with runOnUiThread, and it is skipped if the fragment has no
        // activity by then.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity host = getActivity();
                if (host != null) {
                    // Moves the content down by 40dp; keybordClose subtracts the same amount.
                    host.runOnUiThread(() -> scrollView.setScrollY(scrollView.getScrollY() + DimenUtil.dp2px(40)));
                }
            }
        }, 200);
    }

    /**
     * 软键盘关闭
     */
    @Override
    public void keybordClose() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity host = getActivity();
                if (host != null) {
                    host.runOnUiThread(() -> scrollView.setScrollY(scrollView.getScrollY() - DimenUtil.dp2px(40)));
                }
            }
        }, 200);
    }

    /**
     * 初始化界面
     *
     * @return 视图
     */
    @Override
    public int initView() {
        // Both layouts must contain every id looked up in initDataLocal, since those lookups and
        // the calls on their results have no null checks.
        if (activity.getLook()) {
            return R.layout.fragment_bloodsugar_look;
        } else {
            return R.layout.fragment_bloodsugar;
        }
    }

    /**
     * 初始化本地数据
     */
    @Override
    public void initDataLocal() {
        handler = new Handler();
        // 配置属性
        bottomLineView = getView().findViewById(R.id.bottom_line);
        recycler = (RecyclerView) getView().findViewById(R.id.activity_home_bloodsugar_list);
        chart = (ChartView) getView().findViewById(R.id.activity_home_bloodsugar_chart);
        sugar = getView().findViewById(R.id.activity_home_bloodsugar_input);
        times = getView().findViewById(R.id.activity_home_bloodsugar_time);
        dates = getView().findViewById(R.id.activity_home_bloodsugar_date);
        dateContainer = getView().findViewById(R.id.bloodsuger_date_container);
        timeContainer = getView().findViewById(R.id.home_bloodsugar_menu3);
        tagContainer = getView().findViewById(R.id.home_bloodsugar_menu5);
        sugerContainer = getView().findViewById(R.id.home_bloodsugar_menu4);
        selectTag = getView().findViewById(R.id.activity_home_bloodsugar_tag);
        scrollView = getView().findViewById(R.id.temperature_scroll);
        sugar.setTextColor(ContextCompat.getColor(activity, R.color.black));
        // 初始化列表
        mulit = ((HomeDailyActivity2) BaseApp.getActivity()).getMulit();
        getPresenter().initList(BloodsugarFragment.this, recycler, mulit);

        dateContainer.setVisibility(mulit ? View.GONE : View.VISIBLE);       // 日期是否显示
        timeContainer.setVisibility(mulit ? View.GONE : View.VISIBLE);       // 时间是否显示
        sugerContainer.setVisibility(mulit ? View.GONE : View.VISIBLE);     // 血糖值是否显示
        tagContainer.setVisibility(mulit ? View.GONE : View.VISIBLE);   // 血糖值标识是否显示

        // Touching the chart passes true to the host's pager scroll status and touching the scroll
        // view passes false. Both listeners return false, so the views still handle the touch
        // themselves.
        chart.setOnTouchListener((v, event) -> {
            // 设置是否禁止滑动
            activity.setPagerScrollStatus(true);
            return false;
        });
        scrollView.setOnTouchListener((view, motionEvent) -> {
            activity.setPagerScrollStatus(false);
            return false;
        });

        if (!mulit) {
            // 设置业务
            ((AlterEditText) sugar).setNumberFilter(1, 3);

            isOpenKeyBord();

            timeContainer.setOnClickListener(view -> showTime());  //时间选择

            tagContainer.setOnClickListener(view -> showTag());  //标记选择

            String date = getActivity().getIntent().getStringExtra("DATE");
            // With no DATE extra, the presenter fills the date, time and tag views. Otherwise the
            // extra is shown as is and the presenter gets null for the date view, so it fills only
            // time and tag.
            if (TextUtils.isEmpty(date)) {
                getPresenter().initTime(BloodsugarFragment.this, dates, times, selectTag);  // 设置时间
            } else {
                setText(dates, date); // 修改日期显示
                getPresenter().initTime(BloodsugarFragment.this, null, times, selectTag);  // 设置时间
            }

            dateContainer.setOnClickListener(view -> {
                String nowdate = dates.getText().toString().trim();
                try {
                    // The last two characters of the shown date are parsed as the day, so text
                    // ending in 15 gives 15. Text shorter than two characters or not numeric
                    // throws, the error is logged, and no calendar opens.
                    int day = Integer.parseInt(nowdate.substring(nowdate.length() - 2, (nowdate.length())));
                    showCalendar(dates, day);
                } catch (Exception e) {
                    LogUtil.e("", e.getMessage(), e);
                }
            });
        } else {
            // 修改日期
            String date = getActivity().getIntent().getStringExtra("DATE");
            // No click handler is attached here, so the date cannot be changed in this mode.
            setText(dates, date);   //动态设置对象数据
        }
        Log.d("homedailyfragmentTAG", "3:scrollView: " + scrollView.toString());

        // A rise of the bottom edge by more than keyHeight counts as the keyboard opening, and a
        // drop counts as it closing. With keyHeight 640, a bottom moving from 1920 to 1100 is 820,
        // which calls keybordOpen. The zero checks skip passes where either bottom is 0, such as
        // the first layout.
        getView().findViewById(R.id.root_view_bloodsugar).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int bottom, int i4, int oldTop, int i6, int oldBottom) {
                if (scrollView == null) return;
                //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
                    keybordOpen();
                }
                //现在认为在高度处变化超过1/3屏幕高时，认为是软键盘隐藏
                else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
                    keybordClose();
                }
            }
        });
    }

    /**
     * 初始化网络数据
     */
    @Override
    public void initDataNet() {
        // Loads the list and chart for the date currently shown in dates, using mulit as read in
        // initDataLocal.
        getPresenter().bloodsugarList(BloodsugarFragment.this, chart, recycler, dates, mulit);     // 主页面加载数据
    }

    /**
     * 清空输出
     */
    @Override
    public void clearInput() {
        // Guarded because the presenter may call this before initDataLocal has bound sugar.
        if (sugar != null) {
            sugar.setText("");
        }
    }

    /**
     * 显示删除项
     *
     * @param index 位置
     */
    @Override
    public void showDelete(final int index) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();  // 屏蔽快速重复点击

        // 删除警告框
        WarningDialog dialog = new WarningDialog(getActivity());
        dialog.show();
        // The title is built by successive static SpannableUtil calls and collected with build().
        // The second line passes 0.6f as an extra argument.
        SpannableUtil.append("确定删除检测项吗？", ContextCompat.getColor(getActivity(), R.color.color_bg_theme));
        SpannableUtil.newline();
        SpannableUtil.append("检测项可以帮助医生更准确的了解你的情况", ContextCompat.getColor(getActivity(), R.color.black), 0.6f);
        dialog.setTitles(SpannableUtil.build());
        dialog.setButton("取消", "确定");

        // Cancel does nothing; only confirm deletes the entry at index.
        dialog.setOnDialogChangeListener((cancel, comfire) -> {
            if (!comfire) {
                return;
            }
            getPresenter().deleteBloodsugar(this, chart, recycler, index, activity);    // 删除血糖
        });
    }

    /**
     * 显示时间对话框
     */
    @Override
    public void showTime() {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();  // 屏蔽快速重复点击

        TimeDialog dialog = new TimeDialog(getActivity());
        dialog.show();
        dialog.setTitles("选择时间");
        // hour and minute arrive as strings. They are parsed to int for the presenter's setTag and
        // used unparsed in the time format resource, so choosing a time also updates the tag.
        dialog.setOnTimeChangeListener((hour, minute) -> {
            // 设置标签
            getPresenter().setTag(this, selectTag, Integer.parseInt(hour), Integer.parseInt(minute));

            // 动态设置时间
            String time = BaseApp.getResource().getString(R.string.home_bloodsugar_times, hour, minute);
            times.setText(time);
        });
    }

    /**
     * 设置标识
     */
    @Override
    public void showTag() {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();  // 屏蔽快速重复点击

        TagDialog dialog = new TagDialog(getActivity());
        dialog.show();
        // The reverse of showTime: choosing a tag sets the tag text, then the presenter adjusts
        // the time to match.
        dialog.setOnDialogChangeListener(tag -> {
            // 设置标签
            setText(selectTag, tag);

            // 设置时间
            getPresenter().setTime(BloodsugarFragment.this, times, tag);
        });
    }

    /**
     * 日历对话框展示
     *
     * @param text 文本控件
     * @param day  被修改的号
     */
    @Override
    public void showCalendar(final TextView text, final int day) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();  // 屏蔽快速重复点击

        // 显示日期弹框
        CalendarDialog dialog = new CalendarDialog(getActivity());
        // Opens the calendar at the date currently shown.
        dialog.setScroll(getDate());
        dialog.show();

        dialog.setOnCalendarChangeListener((  year,   month,  date,  week,   isDate)->{
            // isDate true means a day was picked, so the date text is rewritten and the list
            // reloaded. Otherwise the presenter loads the scheme list into the same dialog for the
            // given year, month, date and week.
            if (isDate) {
                // 修改日期显示
                setText(dates, year + "-" + month + "-" + date);
                // This local shadows the field and comes from the MULIT intent extra (default
                // false), not from the host's getMulit() used in initDataLocal.
                boolean mulit = getActivity().getIntent().getBooleanExtra("MULIT", false);

                getPresenter().bloodsugarList(BloodsugarFragment.this, chart, recycler, dates, mulit);     // 主页面加载数据
            } else {
                // 计划列表
                getPresenter().schemelList(dialog, year, month, date, week, activity);
            }
        });
    }

    /**
     * 输入框
     *
     * @param value 当前血糖值
     * @param index 位置
     */
    @Override
    public void showInput(String value, final int index) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();  // 屏蔽快速重复点击

        // 修改输入框
        InputDialog dialog = new InputDialog(getActivity());
        dialog.show();
        dialog.setTities("修改血糖值");
        dialog.setMenu(getResources().getString(R.string.home_temperature_menu));
        // The dialog accepts values from 1.7 to 40. Its menu text comes from the
        // home_temperature_menu string resource.
        dialog.setMax(40);
        dialog.setMin(1.7f);
        dialog.setInputFilter(1, 3);
        dialog.setHint(getResources().getString(R.string.home_bloodsugar_hint));
        dialog.setInput(value);
        // The entered string goes to the presenter together with index, so the same list position
        // is changed.
        dialog.setOnDialogChangeListener(s -> getPresenter().modefyBloodsugar(BloodsugarFragment.this, chart, recycler, s, index, activity));  // 修改血糖
    }

    /**
     * 得到日期
     *
     * @return 日期
     */
    @Override
    public String getDate() {
        // Like the other getters below, this reads the current widget text for the presenter and
        // needs initDataLocal to have bound the views.
        return dates.getText().toString();
    }

    /**
     * 得到时间
     *
     * @return 时间
     */
    @Override
    public String getTime() {
        return times.getText().toString();
    }

    /**
     * 得到标记时间值
     *
     * @return 标记时间值
     */
    @Override
    public String getTagFlag() {
        return selectTag.getText().toString();
    }

    /**
     * 得到血糖值
     *
     * @return 血糖值
     */
    @Override
    public String getBloodsugar() {
        return sugar.getText().toString();
    }

    /**
     * 改变底部线条
     *
     * @param show 是否显示
     */
    @Override
    public void changeBottomLine(final boolean show) {
        if (show) {
            bottomLineView.setVisibility(View.VISIBLE);
        } else {
            bottomLineView.setVisibility(View.GONE);
        }
    }
    /**
     * Public entry point outside BloodsugarView. It passes the EditText itself, not its text, so
     * the presenter reads the value when it runs.
     */
    public void saveBloodsugar(){
        getPresenter().saveBloodsugar(BloodsugarFragment.this, chart, recycler, sugar,activity);
    }
}
