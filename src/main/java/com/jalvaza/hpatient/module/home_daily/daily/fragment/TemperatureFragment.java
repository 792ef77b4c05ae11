/*
 * Runs the body temperature entry screen inside the daily-entry host activity. It picks a
 * read-only or editable layout, binds the date, time and value inputs, and hands list and chart
 * loading, saving, editing and deleting to its presenter. A flag read from the host picks one of
 * two modes. Single mode shows the date, time and input rows and raises the keyboard, while multi
 * mode hides those rows. A root layout listener treats height jumps above a third of the screen as
 * the soft keyboard opening or closing, and nudges the scroll view by 40dp. All dialogs share one
 * click timestamp, so a second tap within a second is ignored.
 */
package com.jalvaza.hpatient.module.home_daily.daily.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.jalvaza.hpatient.module.home_temperature.TemperatureView;

import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.context.BaseApp;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.edit.AlterEditText;

public class TemperatureFragment extends KeybordListenerFragment<TemperaturePresenter2> implements TemperatureView {

    private ChartView chart;
    private TextView dates;
    private TextView times;
    private RecyclerView recycler;
    private LinearLayout timeConiner;
    private LinearLayout tempConiner;
    private AlterEditText alertInput; //体温
    private HomeDailyActivity2 activity;
    private LinearLayout dateContainer;//日历栏
    private View bottomLineView;

    private Handler handler;
    /**
     * Read by the keyboard scroll handlers, which run after a delay, so the layout listener checks
     * it for null before scheduling them.
     */
    public NestedScrollView scrollView;
    private LinearLayout hintContentTemp;

    /**
     * The calendar, input, delete and time dialogs all check and update lastClickTime, so opening
     * any one of them blocks all four for a second.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔
    private long lastClickTime = 0;
    /**
     * Filled from the host in initDataLocal before the presenter's list is built, then passed to
     * the presenter so the list and the reload match the mode.
     */
    private boolean mulit=false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be HomeDailyActivity2, or this cast throws; the field must be set before
        // initView reads getLook().
        activity = (HomeDailyActivity2) context;
        setKeyHeight();
    }

    @Override
    public int initView() {
        if (activity.getLook()) {
            return R.layout.fragment_temperature_look;
        } else {
            return R.layout.fragment_temperature;
        }

    }

    private int keyHeight = 0;

    /**
     * The threshold is a third of the display height, e.g. 1920 px gives 640, and stays 0 until
     * this runs in onAttach.
     */
    private void setKeyHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        keyHeight = displayMetrics.heightPixels / 3;
    }

    @Override
    public void keybordOpen() {
        // The 200 ms delay lets the resized layout settle. TimerTask runs off the main thread, so
        // the scroll is posted to the UI thread, and a detached fragment (null host) is skipped.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Activity host = getActivity();
                if (host == null) return;
                host.runOnUiThread(() -> {
                    // Adds the same 40dp that keybordClose subtracts, so an open and close pair
                    // cancels out.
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
                if (host == null) return;
                host.runOnUiThread(() -> {
                    scrollView.setScrollY(scrollView.getScrollY() - DimenUtil.dp2px(40));
                });
            }
        }, 200);

    }

    //判断是否拉起软键盘
    public void isOpenKeyBord() {
        // The keyboard is first hidden, then reopened after 500 ms only when the host reports 0
        // from getIsOpenKeyBord. The host is looked up through BaseApp here, not through the
        // attached field.
        closeKeybord();
        if (((HomeDailyActivity2) BaseApp.getActivity()).getIsOpenKeyBord() == 0) {
            alertInput.postDelayed(() -> {
                // Setting focusable and requesting focus both normally and from touch before
                // opening the keyboard gives the input focus, so the keyboard has a target.
                alertInput.setFocusable(true);
                alertInput.requestFocus();
                alertInput.setFocusableInTouchMode(true);
                alertInput.requestFocusFromTouch();
                InputUtil.openKeybord(alertInput);
            }, 500);
        }
    }

    private int count=0;

    @Override
    public void initDataLocal() {

        handler = new Handler();
        dates = getView().findViewById(R.id.home_temperature_date_frag);
        times = getView().findViewById(R.id.home_temperature_time_frag);
        timeConiner = getView().findViewById(R.id.home_temperature_menu3_frag);
        tempConiner = getView().findViewById(R.id.home_temperature_menu4_frag);
        alertInput = getView().findViewById(R.id.activity_home_temperature_input_frag);
        recycler = getView().findViewById(R.id.activity_home_temperature_list_frag);
        chart = getView().findViewById(R.id.activity_home_temperature_chart_frag);
        dateContainer = getView().findViewById(R.id.home_temperature_date_container_frag);
        bottomLineView = getView().findViewById(R.id.bottom_line);
        scrollView = getView().findViewById(R.id.temperature_scroll);
        // Touching the chart sets the pager scroll status to true and touching the scroll view
        // sets it to false. Returning false lets each view still handle the event itself.
        chart.setOnTouchListener((v, event) -> {
            activity.setPagerScrollStatus(true);
            return false;
        });
        scrollView.setOnTouchListener((v, event) -> {
            activity.setPagerScrollStatus(false);
            return false;
        });//滑动控制

        alertInput.setTextColor(ContextCompat.getColor(activity, R.color.black));
        alertInput.setNumberFilter(1, 3);
        alertInput.setOnInputChangeListener((myText, isEmpty, isError) -> {
            // Only an input flagged as an error reaches the toast; valid and empty changes are
            // ignored.
            if (!isError) return;
            toast("检测值为不可能值");
        });

        // The mode must be known before initList and the visibility calls below, since both depend
        // on it.
        mulit = ((HomeDailyActivity2) BaseApp.getActivity()).getMulit();
        getPresenter().initList(this, recycler, mulit);

        dateContainer.setVisibility(mulit ? View.GONE : View.VISIBLE);
        timeConiner.setVisibility(mulit ? View.GONE : View.VISIBLE);
        tempConiner.setVisibility(mulit ? View.GONE : View.VISIBLE);

        if (!mulit) {
            isOpenKeyBord();
            timeConiner.setOnClickListener(v -> showTime());
            // With a DATE extra the date is shown as given and the presenter fills only the time
            // (null for dates). Otherwise the presenter fills both views.
            String date = getActivity().getIntent().getStringExtra("DATE");
            if (!TextUtils.isEmpty(date)) {
                setText(dates, date);
                getPresenter().initTime(TemperatureFragment.this, null, times);
            } else
                getPresenter().initTime(TemperatureFragment.this, dates, times);

            dateContainer.setOnClickListener(v -> {
                String curTime = dates.getText().toString().trim();
                // Expects three dash-separated parts, year, month and day. A leading zero is
                // dropped by taking the second digit, e.g. month "03" gives 3 and "12" stays 12.
                String[] totalDate = curTime.split("-");
                //解析当前时间
                int curYear = Integer.parseInt(totalDate[0]);
                int curMonth = totalDate[1].startsWith("0") ? Integer.parseInt(String.valueOf(totalDate[1].charAt(1))) : Integer.parseInt(totalDate[1]);
                int curDay = totalDate[2].startsWith("0") ? Integer.parseInt(String.valueOf(totalDate[2].charAt(1))) : Integer.parseInt(totalDate[2]);
                showCalendar(dates, curYear, curMonth, curDay);
            });
        } else {
            // Multi mode shows the passed date with no click listeners, so date and time cannot be
            // changed here.
            String date = getActivity().getIntent().getStringExtra("DATE");
            setText(dates, date);
        }
        View homeRootView = getView().findViewById(R.id.root_view_temp);
        Log.d("homedailyfragmentTAG", "1:scrollView: " + scrollView.toString());
        homeRootView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (scrollView == null) {
                return;
            }
            // Zero bottoms are skipped so the first layout pass never triggers. With keyHeight
            // 640, a bottom dropping from 1800 to 1000 (800 > 640) counts as opening, and the
            // reverse as closing.
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                keybordOpen();
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                keybordClose();
            }
        });
    }

    @Override
    public void initDataNet() {
        // Loads the list and chart using the mode, so multi mode loads differently from single.
        getPresenter().temperatureList(TemperatureFragment.this, recycler, chart ,mulit);
    }

    @Override
    public void showCalendar(TextView textView, int curYear, int curMonth, int curDay) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        CalendarDialog calendarDialog = new CalendarDialog(getActivity());
        calendarDialog.setScroll(getDate());
        calendarDialog.show();
        // A pick flagged isToday updates the date text and reloads in single mode. Any other pick
        // goes to the presenter's schemelList with the dialog, so the presenter decides what
        // follows.
        calendarDialog.setOnCalendarChangeListener((myDate, myMonth, myDay, myScheme, isToday) -> {
            if (isToday) {
                // Takes year, month and day from the picker.
                setText(dates, myDate + "-" + myMonth + "-" + myDay);
                getPresenter().temperatureList(TemperatureFragment.this, recycler, chart , false);
            } else {
                getPresenter().schemelList(calendarDialog, myDate, myMonth, myDay, myScheme, activity);
            }
        });
    }

    @Override
    public void showInput(String temp, int position) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        InputDialog inputDialog = new InputDialog(getActivity());
        inputDialog.show();
        inputDialog.setMenu(getResources().getString(R.string.home_temperature_menu));
        inputDialog.setTities(getResources().getString(R.string.home_temperature_name));
        // The dialog is bounded to 35.0–45.0 with one decimal place and 4 characters, enough for a
        // value like "37.5".
        inputDialog.setMax(45.0f);
        inputDialog.setMin(35.0f);
        inputDialog.setDotLength(1);
        inputDialog.setMaxLength(4);
        inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputDialog.setInput(temp);
        inputDialog.setOnDialogChangeListener(input -> {
            Log.d("TempTAG", "showInput: input " + input);
            // The row position tells the presenter which entry in the list and chart to update
            // with the new value.
            getPresenter().editTemperature(TemperatureFragment.this, chart, recycler, input, position, activity);
        });
    }

    @Override
    public void showDelete(int position) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        WarningDialog warningDialog = new WarningDialog(getActivity());
        warningDialog.show();
        // SpannableUtil builds the title across calls, first line in theme color, second in black
        // at 0.6 scale. The append, newline and build order fixes the layout.
        SpannableUtil.append("确定删除检测项吗？", ContextCompat.getColor(getActivity(), R.color.color_bg_theme));
        SpannableUtil.newline();
        SpannableUtil.append("检测项可以帮助医生更准确的了解你的情况", ContextCompat.getColor(getActivity(), R.color.black), 0.6f);
        warningDialog.setTitles(SpannableUtil.build());
        warningDialog.setButton("取消", "确定");
        warningDialog.setOnDialogChangeListener((isCancel, isConfirm) -> {
            // Cancel and dismiss do nothing; only confirmation deletes the row at position.
            if (!isConfirm) return;
            getPresenter().deleteTemperature(TemperatureFragment.this, chart, recycler, position, activity);
        });
    }

    @Override
    public void showTime() {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        TimeDialog timeDialog = new TimeDialog(getActivity());
        timeDialog.show();
        timeDialog.setTitles("选择时间");
        timeDialog.setOnTimeChangeListener((hours, minutes) -> {
            // Hours and minutes are joined with a colon as the dialog supplies them; the date text
            // is left as is.
            times.setText(hours + ":" + minutes);
        });
    }

    @Override
    public String getDate() {
        // The getters return the current view text unparsed, giving other callers of the view
        // interface the form values without touching the widgets.
        return dates.getText().toString();
    }

    @Override
    public String getTime() {
        return times.getText().toString();
    }

    @Override
    public String getTemperature() {
        return alertInput.getText().toString();
    }

    @Override
    public void changeBottomLine(boolean isHave) {
        // Shows or hides the divider under the list.
        if (isHave) {
            bottomLineView.setVisibility(View.VISIBLE);
        } else {
            bottomLineView.setVisibility(View.GONE);

        }
    }

    public void closeKeybord() {
        InputUtil.closeKeybord(alertInput);
    }

    public void saveTemperature() {
        // Passes the input widget itself, not its text, so the presenter reads the value along
        // with the date, time, chart and list.
        getPresenter().saveTemperature(TemperatureFragment.this, chart, recycler, alertInput, activity);
    }
}
