/*
 * Records and lists body temperature readings, with a chart and a list that the presenter fills. A
 * boolean intent extra picks the mode. In single mode the date, time and value inputs are shown,
 * and the header's second action saves the typed value. In multi mode those inputs are hidden, the
 * header only goes back, and the date comes from the intent. Dialogs for time, date, edit and
 * delete pass the user's choices back to the presenter. Getters expose the current date, time and
 * value to the presenter. Closing the screen always returns result code 1002 with the presenter's
 * result for the entry's position.
 */
package com.jalvaza.hpatient.module.home_temperature;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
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
import com.jalvaza.hpatient.module.home_input_daily.KeybordListenerActivity;

import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.util.DimenUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.edit.AlterEditText;
import lib.quasar.widget.menu.NavigationView;

/**
 * @类描述：体温
 */
public class TemperatureActivity extends KeybordListenerActivity<TemperaturePresenter> implements TemperatureView {

    /* 常量 */
    public static final String DATE = "DATE";
    /**
     * Intent extra key; true selects multi mode. When the extra is missing the screen uses single
     * mode.
     */
    public static final String MULIT = "MULIT";

    /* 变量 */
    private TextView dates;    //日期
    private TextView times;    //时间
    private AlterEditText alertInput; //检测值
    private NavigationView menu;   //头部
    private RecyclerView recycler;  //列表
    private ChartView chart;   //图表
    /**
     * Holds the date label; hidden in multi mode and tappable in single mode.
     */
    private LinearLayout dateContainer;
    private LinearLayout tempConiner;
    private LinearLayout timeConiner;
    /**
     * Shown or hidden by the presenter through changeBottomLine.
     */
    private View bottomLineView;
    private NestedScrollView scrollView;

    /* 基类 */
    @Override
    public void onBackPressed() {
        // 拿到传来的数据是哪一条的数据
        int position = this.getIntent().getIntExtra("POSITION", -1);
        // The position is -1 when the caller gave no POSITION extra; the presenter builds the
        // result for it before the screen closes.
        setResult(1002, getPresenter().getResult(this,position));
        super.onBackPressed();
    }

    @Override
    public int initView() {
        return R.layout.activity_home_temperature;
    }

    @Override
    public void initDataLocal() {
        //控件
        dates = findViewById(R.id.home_temperature_date);
        times = findViewById(R.id.home_temperature_time);
        timeConiner = findViewById(R.id.home_temperature_menu3);
        tempConiner = findViewById(R.id.home_temperature_menu4);
        alertInput = findViewById(R.id.activity_home_temperature_input);
        menu = findViewById(R.id.home_temperature_menu);
        recycler = findViewById(R.id.activity_home_temperature_list);
        chart = findViewById(R.id.activity_home_temperature_chart);
        dateContainer = findViewById(R.id.home_temperature_date_container);
        bottomLineView = findViewById(R.id.bottom_line);
        scrollView=findViewById(R.id.temperature_scroll);
        //限制键盘
        alertInput.setNumberFilter(1,3);
        // Shows a toast only when the alert flag is set; ordinary edits pass silently.
        alertInput.setOnInputChangeListener((string, zero, alert) -> {
            if(!alert){
                return;
            }
            toast("检测值为不可能值");
        });

        // 是否是多测模式
        // 如果是多测，头部只有一个返回和标题，然后就是没有具体的测量时间，隐藏他们
        boolean isMulti = this.getIntent().getBooleanExtra(MULIT, false);
        // In multi mode the header menu is turned off and the back listener is the only handler
        // set.
        menu.setMenuEnable(!isMulti);
        if (isMulti) {
            // 是多测模式
            // 退出
            menu.setOnBackChangeListener(this::onBackPressed);
        } else {
            //头部
            menu.setOnNavigationChangeListener((back, parce) -> {
                if (back) {
                    onBackPressed();
                } else if (parce) {
                    // Saves the typed value into the chart and list, then hides the soft keyboard.
                    getPresenter().saveTemperature(this, chart, recycler, alertInput);
                    InputUtil.closeKeybord();
                }
            });
        }

        //核心
        getPresenter().initList(this, recycler, isMulti);
        // 多测模式下隐藏日期、时间和体温输入
        dateContainer.setVisibility(isMulti ? View.GONE : View.VISIBLE);
        // All three input rows share the same visibility, so single mode shows all of them and
        // multi mode hides all of them.
        timeConiner.setVisibility(isMulti ? View.GONE : View.VISIBLE);
        tempConiner.setVisibility(isMulti ? View.GONE : View.VISIBLE);

        if (!isMulti) {
            // 不是多测
            //点击
            //弹时间
            alertInput.requestFocus();
            // Only single mode lets the user pick a time; in multi mode the row stays hidden and
            // has no listener.
            timeConiner.setOnClickListener((v) -> {
                showTime();
            });
            String date = this.getIntent().getStringExtra(DATE);
            // With no DATE extra the presenter fills both date and time. Otherwise the date comes
            // from the extra, and the presenter receives null for the date so it only sets the
            // time.
            if (TextUtils.isEmpty(date)) {
                getPresenter().initTime(this, dates, times);
            } else {
                setText(dates, date);
                getPresenter().initTime(this, null, times);
            }

            //弹日期
            dateContainer.setOnClickListener((v) -> {
                // Expects the label to read year-month-day separated by "-".
                String[] split = dates.getText().toString().trim().split("-");
                int year = Integer.parseInt(split[0]);
                // A leading zero is removed by reading only the second digit: "08" gives 8 and
                // "12" gives 12. An unpadded "8", as written by the calendar, is parsed directly.
                int month = split[1].startsWith("0") ? Integer.parseInt(String.valueOf(split[1].charAt(1))) : Integer.parseInt(split[1]);
                int day = split[2].startsWith("0") ? Integer.parseInt(String.valueOf(split[2].charAt(1))) : Integer.parseInt(split[2]);

                showCalendar(dates, year, month, day);
            });
        } else {
            // 是多测模式，显示日期
            String date = this.getIntent().getStringExtra(DATE);
            // Multi mode never sets the date by itself, so the label shows only what the intent
            // passed in.
            setText(dates, date);
        }

    }

    @Override
    public void initDataNet() {
        // 是否是多测模式
        boolean isMulti = this.getIntent().getBooleanExtra(MULIT, false);
        // The mode is read again from the intent, because initDataLocal does not store it.
        getPresenter().temperatureList(this, recycler, chart, isMulti);
    }


    /* 其他 */
    //删除弹窗
    @Override
    public void showDelete(int positon) {
        // Opens a confirm dialog; only the confirm button deletes the entry at the given position.
        WarningDialog warningDialog = new WarningDialog(this);
        warningDialog.show();

        //工具
        SpannableUtil.append("确定删除检测项吗？", ContextCompat.getColor(this,R.color.color_bg_theme));
        SpannableUtil.newline();
        SpannableUtil.append("检测项可以帮助医生更准确的了解你的情况",ContextCompat.getColor(this,R.color.black),0.6f);
        warningDialog.setTitles(SpannableUtil.build());
        warningDialog.setButton("取消","确定");

        //删除
        warningDialog.setOnDialogChangeListener((cancle, confirm) -> {
            if(!confirm){
                return;
            }
            // The presenter removes the entry and updates both the chart and the list.
            getPresenter().deleteTemperature(this,chart,recycler,positon);
        });

    }

    //时间选择弹窗
    @Override
    public void showTime() {
        TimeDialog timeDialog = new TimeDialog(this);
        timeDialog.show();
        timeDialog.setTitles("选择时间");

        timeDialog.setOnTimeChangeListener((hour, min) -> {
            // The time text is hour and minute joined by ":", exactly as the dialog passes them.
            times.setText(hour + ":" + min);
        });
    }

    //日期弹窗
    @Override
    public void showCalendar(TextView textView,int year,int month,int day){
        CalendarDialog calendarDialog = new CalendarDialog(this);
        // Opens the calendar scrolled to the date the label shows now.
        calendarDialog.setScroll(getDate());
        calendarDialog.show();

        calendarDialog.setOnCalendarChangeListener((selectYear,selectMonth, selectDay, notFirst, confirm) -> {
            // On confirm the label takes the selection without zero padding, for example year-8-5,
            // and the list reloads for that day.
            if(confirm){
                // Year, month and day all follow the selection.
                setText(dates,selectYear + "-" + selectMonth + "-" + selectDay);

                // Reloads with the multi flag false, whatever mode the screen was opened in.
                getPresenter().temperatureList(this,recycler,chart,false);
                return;
            }
            // Any other calendar event, such as moving to another month, asks the presenter for
            // scheme data to mark on the calendar.
            getPresenter().schemelList(calendarDialog,selectYear,selectMonth, selectDay, notFirst);
        });
    }

    @Override
    public void showInput(String temper,int position) {
        InputDialog d = new InputDialog(this);
        d.show();

        d.setMenu(getResources().getString(R.string.home_temperature_menu));
        d.setTities(getResources().getString(R.string.home_temperature_name));
        // Accepted values run from 35 to 45 with one decimal place and at most four characters,
        // for example "36.5".
        d.setMax(45f);
        d.setMin(35f);
        d.setDotLength(1);
        d.setMaxLength(4);
        d.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        d.setInput(temper);

        d.setOnDialogChangeListener(string -> {
            // The confirmed text replaces the reading at the given position in the chart and the
            // list.
            getPresenter().editTemperature(this,chart,recycler,string,position);
        });
    }

    /* Model */
    @Override
    public String getDate() {
        // Reads the date and time labels as shown, so the presenter gets whatever format the last
        // setter wrote.
        return dates.getText().toString();
    }

    @Override
    public String getTime() {
        return times.getText().toString();
    }

    @Override
    public String getTemperature() {
        // Returns the raw typed text; the presenter does the parsing when it saves.
        return alertInput.getText().toString();
    }

    @Override
    public void changeBottomLine(boolean visible) {
        // Visible shows the line; any other value removes it from the layout with GONE.
        if(visible){
            bottomLineView.setVisibility(View.VISIBLE);
        }else {
            bottomLineView.setVisibility(View.GONE);
        }
    }

    /* 键盘监听 */
    @Override
    public void keybordOpen() {
        // Waits 200 ms, then scrolls down 40 dp so the input stays above the keyboard. Each call
        // starts a new Timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // Timer tasks run off the main thread, so the scroll change is posted back to
                    // the UI thread.
                    scrollView.setScrollY(scrollView.getScrollY() + DimenUtil.dp2px(40));
                });
            }
        },200);
    }

    @Override
    public void keybordClose() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // Reverses the 40 dp shift made in keybordOpen once the keyboard closes.
                    scrollView.setScrollY(scrollView.getScrollY() - DimenUtil.dp2px(40));
                });
            }
        },200);
    }
}
