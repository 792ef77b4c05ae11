/*
 * Shows and edits intake and urine volume records inside a daily-record host activity, with a list
 * and a chart that the presenter fills. onAttach caches the host and works out a keyboard-height
 * threshold. initDataLocal binds the views, hides the name, date and menu controls in multi mode,
 * and asks the presenter to load either a date list or a chart. It also watches the root layout
 * height to detect the soft keyboard and nudge the scroll view. The dialog methods share one
 * lastClickTime debounce and send their results to the presenter, which reads input back through
 * getDate, getTime, getName and getUrinevolume.
 */
package com.jalvaza.hpatient.module.home_daily.daily.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.jalvaza.hpatient.module.home_urinevolume.UrinevolumeView;

import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.widget.chart.ChartView;

public class UrinevolumeFragment extends KeybordListenerFragment<UrinevolumePresenter2> implements UrinevolumeView {

    /**
     * Debounce window in milliseconds. showInput, showCalendar, showDelete and showTime all check
     * it against the one shared lastClickTime, so opening any dialog blocks every other dialog for
     * one second.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;

    /**
     * 上一次单击事件的时刻
     */
    private long lastClickTime = 0L;
    private RecyclerView recycler;
    private ChartView chart;
    private TextView date;
    private TextView times;
    private EditText edit;
    /**
     * Read from the host in initDataLocal; when true, the name group, date container and both
     * menus are hidden and no date or time pickers are wired.
     */
    private boolean mulit;
    private Handler handler;
    private View bottomLineView;
    /**
     * Minimum drop in root layout height, in pixels, that counts as the keyboard opening or
     * closing; for example, a 1920 px tall display gives 640.
     */
    private int keyHeight = 0;
    private HomeDailyActivity2 activity;
    private NestedScrollView scrollView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeDailyActivity2, otherwise this cast throws a ClassCastException.
        activity = (HomeDailyActivity2) context;
        // Runs after super.onAttach, so getActivity() already returns the host that setKeyHeight
        // needs for the window service.
        setKeyHeight();
    }

    public void isOpenKeyBord() {
        // The keyboard is always closed first; it is reopened only when the host reports the value
        // 4, with the focus and keyboard requests posted on the edit 500 ms later.
        closeKeybord();
        if (((HomeDailyActivity2) BaseApp.getActivity()).getIsOpenKeyBord() == 4) {
            edit.postDelayed(() -> {
                // 设置成焦点
                edit.setFocusable(true);
                edit.requestFocus();
                edit.setFocusableInTouchMode(true);
                edit.requestFocusFromTouch();
                InputUtil.openKeybord(edit);
            }, 500);
        }
    }

    @Override
    public void keybordOpen() {
        // TimerTask runs on a background thread, so the scroll change is handed to the UI thread,
        // and a fragment that detached during the 200 ms delay is skipped. Each call starts a new
        // Timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Activity host = getActivity();
                if (host == null) {
                    return;
                }
                host.runOnUiThread(() -> {
                    // Scrolls down by 40 dp; keybordClose scrolls back by the same amount, so an
                    // open and close pair cancel out.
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
                if (host == null) {
                    return;
                }
                host.runOnUiThread(() -> {
                    scrollView.setScrollY(scrollView.getScrollY() - DimenUtil.dp2px(40));
                });
            }
        }, 200);

    }

    private void setKeyHeight() {
        //获取屏幕的高度
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        // One third of the screen height in pixels.
        keyHeight = metric.heightPixels / 3;
    }

    @Override
    public int initView() {
        // In look mode a separate layout is inflated instead of the editable one.
        if (activity.getLook()) {
            return R.layout.fragment_urinevolume_look;
        }
        return R.layout.fragment_urinevolume;
    }

    @Override
    public void initDataLocal() {
        // Every lookup here uses getView(), so this must run only after the layout from initView
        // has been inflated.
        bottomLineView = getView().findViewById(R.id.bottom_line);
        scrollView = getView().findViewById(R.id.scroll_urine);
        mulit = ((HomeDailyActivity2) BaseApp.getActivity()).getMulit();
        handler = new Handler();
        edit = getView().findViewById(R.id.activity_home_urinevolume_input_frag);
        recycler = getView().findViewById(R.id.activity_home_urinevolume_list);
        chart = getView().findViewById(R.id.activity_home_urinevolume_chart);
        getView().findViewById(R.id.heart_date_container).setVisibility(mulit ? View.GONE : View.VISIBLE);
        getView().findViewById(R.id.home_urinevolume_group).setVisibility(mulit ? View.GONE : View.VISIBLE);
        getView().findViewById(R.id.home_urinevolume_menu2).setVisibility(mulit ? View.GONE : View.VISIBLE);
        getView().findViewById(R.id.home_urinevolume_menu4).setVisibility(mulit ? View.GONE : View.VISIBLE);
        getPresenter().initList(this, recycler, mulit);

        // Touching the chart lets the host pager scroll, and touching the scroll view locks it;
        // both listeners return false so the touch still reaches the view.
        chart.setOnTouchListener((view, event) -> {
            //设置可滚动
            activity.setPagerScrollStatus(true);
            return false;
        });

        scrollView.setOnTouchListener((view, event) -> {
            //设置不可滚动
            activity.setPagerScrollStatus(false);
            return false;
        });

        edit.setTextColor(ContextCompat.getColor(activity, R.color.black));

        if (!mulit) {
            isOpenKeyBord();

            getView().findViewById(R.id.home_urinevolume_menu2).setOnClickListener(v -> showTime());

            // 日期时间
            date = getView().findViewById(R.id.activity_home_urinevolume_date);
            times = getView().findViewById(R.id.activity_home_urinevolume_time);

            String timeExtra = getActivity().getIntent().getStringExtra("DATE");
            // Without a "DATE" extra the presenter fills both date and time; with one, the date
            // shows the extra and the presenter gets null for the date view, so it sets only the
            // time.
            if (TextUtils.isEmpty(timeExtra)) {
                getPresenter().initTime(this, date, times);
            } else {
                setText(date, timeExtra);
                getPresenter().initTime(this, null, times);
            }

            getView().findViewById(R.id.heart_date_container).setOnClickListener(v -> {
                // 选择日期
                String text = date.getText().toString().trim();
                try {
                    // The day is taken from the last two characters of the date text, so text
                    // ending in "-07" gives 7. Text that is too short or not numeric throws, is
                    // logged, and no calendar opens.
                    int day = Integer.parseInt(text.substring(text.length() - 2, text.length()));
                    showCalendar(date, day);
                } catch (Exception e) {
                    LogUtil.e("", e.getMessage(), e);
                }
            });
        } else {
            date = getView().findViewById(R.id.activity_home_urinevolume_date);
            String timeExtra = getActivity().getIntent().getStringExtra("DATE");
            setText(date, timeExtra);
        }

        TextView view = getView().findViewById(R.id.home_urinevolume_hint);

        // 名称
        RadioGroup group = getView().findViewById(R.id.home_urinevolume_group);
        // Switching between intake, daytime urine and night urine relabels the hint and clears any
        // value already typed.
        group.setOnCheckedChangeListener((group1, checkedId) -> {
            if (checkedId == R.id.home_urinevolume_button1) {
                view.setText("入量");
            } else if (checkedId == R.id.home_urinevolume_button2) {
                view.setText("白天尿量");
            } else {
                view.setText("夜尿量");
            }
            edit.setText("");
        });

        getView().findViewById(R.id.root_view_urine).addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (scrollView == null) {
                return;
            }

            // Zero bottoms are skipped, which excludes the first layout pass. With keyHeight 640,
            // oldBottom 1800 and bottom 1000, the 800 px drop counts as keyboard open; the reverse
            // growth counts as close.
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                keybordOpen();
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                keybordClose();
            }
        });

        int postion = ((HomeDailyActivity2) BaseApp.getActivity()).getPostion();
        String id = "" + DBManager.getInstance().syncGetUserModel().getPatientid();
        // A position of -1 loads the list for the shown date; any other position loads the chart
        // for the patient id from the local database, passing the constant 4.
        if (postion == -1) {
            getPresenter().urinevolumeList(this, recycler, chart, date, mulit);
        } else {
            getPresenter().chartList(this, chart, recycler, date, id, 4);
        }
    }

    @Override
    public void initDataNet() {
    }

    @Override
    public void showInput(String weight, String name, int id) {
        // A second tap within FAST_CLICK_DELAY_TIME of any dialog opening is ignored.
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        InputDialog dialog = new InputDialog(getActivity());
        dialog.show();
        dialog.setTities("修改" + name);
        // Limits input to 0 to 5000, with no decimals and at most 4 characters; input type 2 is
        // the numeric class.
        dialog.setMax(5000f);
        dialog.setMin(0f);
        dialog.setDotLength(0);
        dialog.setMaxLength(4);
        dialog.setMenu(name + ":");
        dialog.setInputType(2);
        dialog.setHint("请输入数值");
        dialog.setInput(weight);
        dialog.setOnDialogChangeListener(input -> {
            // Chart and list are looked up again from the current view when the dialog reports,
            // rather than read from the fields.
            ChartView chart = getView().findViewById(R.id.activity_home_urinevolume_chart);
            RecyclerView recycler = getView().findViewById(R.id.activity_home_urinevolume_list);
            getPresenter().modifyUrinevolume(this, recycler, chart, input, id);
        });
    }

    @Override
    public void showCalendar(TextView date, int day) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        //选择日期
        CalendarDialog dialog = new CalendarDialog(getActivity());
        // The calendar is scrolled to the currently shown date before it is displayed.
        dialog.setScroll(getDate());
        dialog.show();
        dialog.setOnCalendarChangeListener((year, month, day1, week, isDate) -> {
            // A picked date is written as year-month-day without zero padding and the list is
            // reloaded; any other change is passed to the presenter's schemelList together with
            // the dialog.
            if (isDate) {
                TextView date1 = getView().findViewById(R.id.activity_home_urinevolume_date);
                setText(date1, year + "-" + month + "-" + day1);
                RecyclerView recyclerView = getView().findViewById(R.id.activity_home_urinevolume_list);
                ChartView chartView = getView().findViewById(R.id.activity_home_urinevolume_chart);
                // Multi mode here comes from the "MULIT" intent extra, defaulting to false, not
                // from the host value stored in the field.
                boolean mulit = getActivity().getIntent().getBooleanExtra("MULIT", false);
                TextView date2 = getView().findViewById(R.id.activity_home_urinevolume_date);
                getPresenter().urinevolumeList(this, recyclerView, chartView, date2, mulit);
            } else {
                getPresenter().schemelList(dialog, year, month, day1, week, activity);
            }
        });
    }

    @Override
    public void showDelete(String data, int id) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        WarningDialog dialog = new WarningDialog(getActivity());
        dialog.show();
        // SpannableUtil collects pieces between calls: the title line, a newline, then a smaller
        // black subtitle at 0.6 scale, and build() returns the combined text, so the order of
        // these calls sets the layout.
        SpannableUtil.append("确定删除检测项吗？", ContextCompat.getColor(getActivity(), R.color.color_bg_theme));
        SpannableUtil.newline();
        SpannableUtil.append("检测项可以帮助医生更准确的了解你的情况", ContextCompat.getColor(getActivity(), R.color.black), 0.6f);
        dialog.setTitles(SpannableUtil.build());
        dialog.setButton("取消", "确定");
        dialog.setOnDialogChangeListener((isCancel, isConfirm) -> {
            // Only the confirm button deletes; cancel just closes the dialog.
            if (isConfirm) {
                ChartView chart = getView().findViewById(R.id.activity_home_urinevolume_chart);
                RecyclerView recycler = getView().findViewById(R.id.activity_home_urinevolume_list);
                getPresenter().deleteUrinevolume(this, recycler, chart, id, activity);
            }
        });
    }

    @Override
    public void showTime() {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        //选择时间
        TimeDialog dialog = new TimeDialog(getActivity());
        dialog.show();
        dialog.setTitles("选择时间");
        dialog.setOnTimeChangeListener((hour, minute) -> {
            TextView date = getView().findViewById(R.id.activity_home_urinevolume_time);
            // Hour and minute are joined without padding, so 9 and 5 become "9:5".
            setText(date, hour + ":" + minute);
        });
    }

    @Override
    public void setChartNull() {
        ChartView chartView = getView().findViewById(R.id.activity_home_urinevolume_chart);
        // Returns silently when the current layout has no chart view.
        if (chartView == null) {
            return;
        }
        chartView.setHintText(getResources().getString(R.string.chart_null));
    }

    @Override
    public String getDate() {
        TextView view = getView().findViewById(R.id.activity_home_urinevolume_date);
        return view.getText().toString();
    }

    @Override
    public String getTime() {
        TextView view = getView().findViewById(R.id.activity_home_urinevolume_time);
        return view.getText().toString();
    }

    @Override
    public String getName() {
        RadioGroup group = getView().findViewById(R.id.home_urinevolume_group);
        // The name sent to the presenter is the label text of the checked radio button, found by
        // looking up the checked id.
        int id = group.getCheckedRadioButtonId();
        TextView button = getView().findViewById(id);
        return button.getText().toString();
    }

    @Override
    public String getUrinevolume() {
        // Returns the raw field text with no trimming or parsing.
        return edit.getText().toString();
    }

    @Override
    public void changeBottomLine(boolean show) {
        if (show) {
            bottomLineView.setVisibility(View.VISIBLE);
        } else {
            bottomLineView.setVisibility(View.GONE);
        }
    }

    public void closeKeybord() {
        InputUtil.closeKeybord(edit);
    }

    public void saveUrinevolume() {
        // The edit field itself is handed to the presenter along with the chart, list and host.
        getPresenter().saveUrinevolume(this, chart, recycler, edit, activity);
    }
}
