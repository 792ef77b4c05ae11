/*
 * Shows blood-pressure readings as a chart and a list, and lets the user add, edit and delete
 * them, with the presenter doing the loading and saving while this activity supplies views and the
 * dialogs. An intent flag picks between two modes: multi mode is read-only and hides the date,
 * time and value inputs, while single mode shows them and saves through the menu's confirm action.
 * The list reloads from the date text shown on screen, so picking a new date in the calendar
 * refreshes the chart and list. Keyboard open and close callbacks from the base class nudge the
 * scroll position.
 */
package com.jalvaza.hpatient.module.home_bloodpressure;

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
import com.jalvaza.hpatient.dialog.InputDoubleDialog;
import com.jalvaza.hpatient.dialog.TimeDialog;
import com.jalvaza.hpatient.dialog.WarningDialog;
import com.jalvaza.hpatient.module.home_input_daily.KeybordListenerActivity;

import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.util.DimenUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.menu.NavigationView;

public class BloodpressureActivity extends KeybordListenerActivity<BloodpressurePresenter> implements BloodpressureView {
    /**
     * Intent extra keys: a boolean that switches on multi mode, and an optional preset date
     * string.
     */
    public static final String MULIT="MULIT";
    public static final String DATE="DATE";

    private NavigationView menu;
    private RecyclerView recycler;
    private TextView date;
    private ChartView chart;
    private EditText edit1;
    private EditText edit2;
    private TextView timeView;
    private LinearLayout dateContaienr;
    private LinearLayout timeContainer;
    private LinearLayout input1Container;
    private LinearLayout input2Container;
    private NestedScrollView scrollView;
    private View bottomLineView;

    @Override
    public void onBackPressed() {
        int position = getIntent().getIntExtra("POSITION",-1);

        // Returns result code 1002 with the presenter's result for the POSITION extra, or for -1
        // when the caller sent none.
        setResult(1002,getPresenter().getResult(this,position));
        super.onBackPressed();
    }

    @Override
    public void initDataLocal() {
        menu = (NavigationView) findViewById(R.id.home_bloodpressure_menu);
        recycler = (RecyclerView) findViewById(R.id.activity_home_bloodpressure_list);
        date =  (TextView) findViewById(R.id.activity_home_bloodpressure_date);
        chart =  (ChartView) findViewById(R.id.activity_home_bloodpressure_chart);
        edit1 =  (EditText) findViewById(R.id.activity_home_bloodpressure_input1);
        edit2 =  (EditText) findViewById(R.id.activity_home_bloodpressure_input2);
        timeView =  (TextView) findViewById(R.id.activity_home_bloodpressure_time);
        dateContaienr =  (LinearLayout) findViewById(R.id.bloodpressure_date_container);
        timeContainer =  (LinearLayout) findViewById(R.id.home_bloodpressure_menu3);
        input1Container =  (LinearLayout) findViewById(R.id.home_bloodpressure_menu4);
        input2Container =  (LinearLayout) findViewById(R.id.home_bloodpressure_menu5);
        bottomLineView = findViewById(R.id.bottom_line);
        scrollView = (NestedScrollView) findViewById(R.id.scroll);
        setRootView(findViewById(R.id.root_view));
        boolean multi = getIntent().getBooleanExtra(MULIT,false);
        // In multi mode the menu is disabled and only the back listener is set, so there is no
        // save action.
        menu.setMenuEnable(!multi);
        if(multi){
            menu.setOnBackChangeListener(() -> onBackPressed());
        }else{
            menu.setOnNavigationChangeListener((isBack, isOk) -> {
                if (isBack) {
                    onBackPressed();
                }else if (isOk) {
                    getPresenter().saveBloodpressure(this,chart,recycler,edit1,edit2);
                    InputUtil.closeKeybord();
                }
            });
        }
        // The list is set up before the date is filled in.
        getPresenter().initList(this,recycler,multi);
        dateContaienr.setVisibility(multi?View.GONE:View.VISIBLE);
        timeContainer.setVisibility(multi?View.GONE:View.VISIBLE);
        input1Container.setVisibility(multi?View.GONE:View.VISIBLE);
        input2Container.setVisibility(multi?View.GONE:View.VISIBLE);
        if (!multi) {
            edit1.requestFocus();
            timeContainer.setOnClickListener(v-> showTime());
            String dateStr = getIntent().getStringExtra(DATE);
            // With no preset date the presenter fills both date and time; otherwise the preset
            // date is kept and a null date view is passed so only the time is set.
            if(TextUtils.isEmpty(dateStr)) {
                getPresenter().initTime(this,date,timeView);
            }else{
                setText(date,dateStr);
                getPresenter().initTime(this,null,timeView);
            }
            dateContaienr.setOnClickListener(v-> {
                String dateStrValue = date.getText().toString().trim();
                try {
                    // day of month taken from the last two characters of the date
                    int day = Integer.parseInt(dateStrValue.substring(dateStrValue.length()-2,dateStrValue.length()));
                    showCalendar(date,day);
                }catch (Exception e){LogUtil.e("",e.getMessage(),e);}
            });
        }else {
            String dateStr = getIntent().getStringExtra(DATE);
            setText(date,dateStr);
        }
    }

    @Override
    public void initDataNet() {
        boolean multi = getIntent().getBooleanExtra(MULIT,false);
        // Reads the multi flag again from the intent, since it is not stored in a field.
        getPresenter().bloodpressureList(this,chart,recycler,multi);
    }

    @Override
    public void clearInput() {
        if (edit1!=null){
            edit1.setText("");
        }
        if (edit2!=null){
            edit2.setText("");
        }
    }

    @Override
    public void showInput(int position, String high, String low) {
        InputDoubleDialog dialog = new InputDoubleDialog(this);
        dialog.show();
        // The dialog is shown before it is set up, and the prefilled high and low values come from
        // the caller.
        dialog.setMenu(R.string.home_bloodpressure_hyperpiesia,R.string.home_bloodpressure_lowtension);
        dialog.setTitle("修改血压值");
        dialog.setInput(high,low);
        dialog.setInputNumStyle();
        dialog.setOnDialogChangeListener((high1, low1) -> {
            // Edited values go to the presenter with the row position, and the presenter then
            // updates the chart and list.
            getPresenter().modifyBloodpressure(this,chart,recycler,position,high1,low1);
        });
    }

    @Override
    public void showDelete(int position) {
        WarningDialog dialog = new WarningDialog(this);
        dialog.show();
        // SpannableUtil builds the title in steps: two appended lines with their colours and a
        // newline between them, then build() gives the text for the dialog.
        SpannableUtil.append("确定删除检测项吗？", ContextCompat.getColor(this,R.color.color_bg_theme));
        SpannableUtil.newline();
        SpannableUtil.append("检测项可以帮助医生更准确的了解你的情况", ContextCompat.getColor(this,R.color.black),0.6f);
        dialog.setTitles(SpannableUtil.build());
        dialog.setButton("取消","确定");
        dialog.setOnDialogChangeListener((button1, button2) -> {
            // Only the second button, the confirm one, deletes; the first just closes the dialog.
            if (!button2){return;}
            getPresenter().deleteBloodpressure(this,chart,recycler,position);
        });
    }

    @Override
    public void showTime() {
        TimeDialog dialog = new TimeDialog(this);
        dialog.show();
        dialog.setTitles("选择时间");
        // Hour and minute are joined without zero padding, so 9 and 5 show as "9:5".
        dialog.setOnTimeChangeListener((hour, minute) -> { timeView.setText(hour+":"+minute); });
    }

    @Override
    public void showCalendar(final TextView dateView, int dateScheme) {
        CalendarDialog dialog = new CalendarDialog(this);
        // The calendar scrolls to the date text shown now.
        dialog.setScroll(getDate());
        dialog.show();
        dialog.setOnCalendarChangeListener((year, month, day, scheme, isclick) -> {
            // A click on a day writes year-month-day without padding and reloads the list for that
            // date. Other callbacks, such as paging, ask the presenter for that month's marked
            // days.
            if (isclick){
                setText(date,year+"-"+month+"-"+day);
                boolean multi = getIntent().getBooleanExtra(MULIT,false);
                getPresenter().bloodpressureList(this,chart,recycler,multi);
            }else{
                getPresenter().schemelList(dialog,year,month,day,scheme);
            }
        });
    }

    @Override
    public String getDate() {
        // These getters return the raw field text without checking it, and the presenter reads
        // them when saving.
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
    public int initView() {
        return R.layout.activity_home_bloodpressure;
    }

    @Override
    public void changeBottomLine(boolean isOpen) {
        // Called by the keyboard-aware base class, which shows the bottom line while the keyboard
        // is open.
        if (isOpen){
            bottomLineView.setVisibility(View.VISIBLE);
        }else{
            bottomLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void keybordOpen() {
        // Each call creates a new Timer. After 200 ms the scroll is posted back to the UI thread
        // and moves down 40 dp, so the input stays above the keyboard.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> { scrollView.setScrollY(scrollView.getScrollY()+ DimenUtil.dp2px(40)); });
            }
        },200);
    }

    @Override
    public void keybordClose() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Undoes the 40 dp shift from keybordOpen after the same 200 ms delay, so an open
                // followed by a close leaves the scroll where it started.
                runOnUiThread(() -> { scrollView.setScrollY(scrollView.getScrollY()- DimenUtil.dp2px(40)); });
            }
        },200);
    }
}
