/*
 * A heart-rate entry and history screen that hands all loading, saving, editing and deleting to
 * its presenter. initDataLocal binds the views and uses the MULIT intent flag to choose a
 * list-only mode or an entry mode with a focused input, time and date pickers and a save action.
 * initDataNet then has the presenter load the chart and list for the shown date, and choosing a
 * new date in the calendar reloads them. Edit and delete dialogs pass the chart and list to the
 * presenter along with the record id. On back, the presenter's result goes to the caller with code
 * 1002.
 */
package com.jalvaza.hpatient.module.home_heartrate;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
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
import com.jalvaza.hpatient.module.home_input_daily.KeybordListenerActivity;

import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.context.BaseApp;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.menu.NavigationView;

public class HeartrateActivity extends KeybordListenerActivity<HeartratePresenter> implements HeartrateView {
    private View bottomLineView;
    private NavigationView menu;
    private TextView dates, times;
    private LinearLayout dateContainer, timeContainer, heartContainer;
    private EditText heartrate;
    private ChartView chart;
    private RecyclerView recycler;



    private NestedScrollView scrollView;
    @Override
    public void onBackPressed() {
        // POSITION falls back to -1 when the caller gave none; the result is set before
        // super.onBackPressed() so it is in place when the activity finishes.
        int position = getIntent().getIntExtra("POSITION",-1);
        setResult(1002, getPresenter().getResult(this,position));
        super.onBackPressed();
    }




    @Override
    public void initDataLocal() {
        bottomLineView = findViewById(R.id.bottom_line);

        chart = findViewById(R.id.activity_home_heartrate_chart);
        recycler = findViewById(R.id.activity_home_heartrate_list);
        heartrate = findViewById(R.id.activity_home_heartrate_input);
        dates = findViewById(R.id.activity_home_heartrate_date);
        times = findViewById(R.id.activity_home_heartrate_time);
        timeContainer = findViewById(R.id.home_heartrate_menu3);
        heartContainer = findViewById(R.id.home_heartrate_menu4);
        dateContainer = findViewById(R.id.heart_date_container);
        scrollView = findViewById(R.id.scroll);
        setRootView(findViewById(R.id.root_view));

        // MULIT true means list-only mode, so the menu is enabled only in entry mode.
        boolean mulit = getIntent().getBooleanExtra(MULIT,false);
        menu.setMenuEnable(!mulit);



        // In list-only mode only back is handled; in entry mode a save event also sends the typed
        // value, chart and list to the presenter and closes the keyboard.
        if(mulit){
            menu.setOnBackChangeListener(this::onBackPressed);
        }else{
            menu.setOnNavigationChangeListener((back, save) -> {
                if(back) {
                    onBackPressed();
                }else if(save){
                    getPresenter().saveHeartrate(this,chart,recycler,heartrate);
                    InputUtil.closeKeybord();
                }
            });
        }

        getPresenter().initList(this,recycler,mulit);

        dateContainer.setVisibility(mulit?View.GONE:View.VISIBLE);
        timeContainer.setVisibility(mulit?View.GONE:View.VISIBLE);
        heartContainer.setVisibility(mulit?View.GONE:View.VISIBLE);


        if(!mulit) {
            heartrate.requestFocus();
            timeContainer.setOnClickListener(v -> showTime());
           String date = getIntent().getStringExtra(DATE);

            // Without a DATE extra the presenter fills both the date and time labels; with one,
            // the date comes from the intent and only the time label is initialised, hence the
            // null date view.
            if(TextUtils.isEmpty(date)){
                getPresenter().initTime(this, dates, times);
            }else{
                setText(dates,date);
                getPresenter().initTime(this, null, times);
            }


            dateContainer.setOnClickListener(v -> {
                String string = dates.getText().toString().trim();
                try {
                    // the last two characters of the shown date are passed on as a number
                    int month = Integer.parseInt(string.substring(string.length() - 2, string.length()));
                    showCalendar(dates, month);
                }catch (Exception e){
                    LogUtil.e("", e.getMessage(), e);
                }
            });
        }else{
            // List-only mode still shows the DATE extra because initDataNet reads the date label
            // when loading.
            String date = getIntent().getStringExtra(DATE);
            setText(dates,date);
        }
    }



    @Override
    public void initDataNet() {
        boolean mulit = getIntent().getBooleanExtra(MULIT,false);
        // The list and chart are loaded for whatever text the date label holds at this point.
        getPresenter().heartrateList(this,chart,recycler,dates,mulit);
    }

    @Override
    public int initView() {
        return 0;
    }


    @Override
    public void showDelete(int id) {
        WarningDialog dialog = new WarningDialog(this);
        dialog.show();
        SpannableUtil.append("确定删除检测项吗？",ContextCompat.getColor(this, R.color.color_bg_theme));
        SpannableUtil.newline();
        SpannableUtil.append("检测项可以帮助医生更准确的了解你的情况",ContextCompat.getColor(this, R.color.black),0.6f);
        dialog.setTitles(SpannableUtil.build());
        dialog.setButton("取消","确定");
        dialog.setOnDialogChangeListener((back, confirm) -> {
            // A cancel press returns early, so the record is deleted only on confirm.
            if(!confirm) return;
            getPresenter().deleteHeartrate(this,chart,recycler,id);
        });
    }


    @Override
    public void showTime() {
        TimeDialog dialog = new TimeDialog(this);
        dialog.show();
        dialog.setTitles("选择时间");
        dialog.setOnTimeChangeListener((hour, minute) -> {
            // Only the time label changes; nothing is reloaded until a save reads it through
            // getTime.
            String time = BaseApp.getStrings(R.string.home_heartrate_time,hour, minute);
            times.setText(time);
        });

    }

    @Override
    public void showCalendar(TextView textView, int month) {
        CalendarDialog dialog = new CalendarDialog(this);
        // The calendar opens scrolled to the date currently shown in the label.
        dialog.setScroll(getDate());
        dialog.show();
        dialog.setOnCalendarChangeListener((year, month1, day, week, confirm) -> {
            if(confirm) {
                // Month and day are joined without zero padding, so a single-digit day leaves a
                // label whose last two characters are like "-5", which the date click handler
                // parses as -5.
                setText(dates, year + "-" + month1 + "-" + day);
                boolean mulit = getIntent().getBooleanExtra(MULIT,false);
                getPresenter().heartrateList(this,chart,recycler,dates,mulit);
            }else {
                // Callbacks without confirm hand the dialog and the picked fields to the presenter
                // instead of changing the label.
                getPresenter().schemelList(dialog,year,month1,day,week);
            }
        });
    }

    @Override
    public void clearInput() {
        // Does nothing if the input view has not been bound yet.
        if(heartrate!=null) heartrate.setText("");
    }

    @Override
    public void showInput(String heart, int id) {
        InputDialog inputDialog = new InputDialog(this);
        inputDialog.show();
        inputDialog.setTities("修改心率值");
        inputDialog.setMenu(getResources().getString(R.string.home_temperature_menu));
        // Edits are limited to whole numbers from 40 to 200, at most three digits, and the
        // dialog's text is sent with the record id to modefyHeartrate.
        inputDialog.setMax(200f);
        inputDialog.setMin(40f);
        inputDialog.setDotLength(0);
        inputDialog.setMaxLength(3);
        inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputDialog.setHint(getResources().getString(R.string.home_heartrate_hint));
        inputDialog.setInput(heart);
        inputDialog.setOnDialogChangeListener(input -> {
            getPresenter().modefyHeartrate(this,chart,recycler,input,id);
        });
    }


    @Override
    public String getDate() {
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

    /**
     * Intent extra keys read by initDataLocal, initDataNet and showCalendar.
     */
    public static final String MULIT = "MULIT";
    public static final String DATE = "DATE";

    @Override
    public void changeBottomLine(boolean show) {
        if(show){
            bottomLineView.setVisibility(View.VISIBLE);
        }else{
            bottomLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void keybordOpen() {
        // A new Timer waits 200 ms, then posts to the UI thread to scroll down by 40 dp.
        // keybordClose scrolls back by the same amount, so the offset only returns to where it
        // began when opens and closes come in pairs.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> scrollView.setScrollY(scrollView.getScrollY()+ DimenUtil.dp2px(40)));
            }
        },200);
    }

    @Override
    public void keybordClose() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> scrollView.setScrollY(scrollView.getScrollY()-DimenUtil.dp2px(40)));
            }
        },200);
    }
}
