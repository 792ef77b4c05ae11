/*
 * Runs a screen that shows a list and chart of entries for one date and, in editing mode, lets the
 * user add, change and delete amounts under one of three categories picked from a radio group. The
 * boolean MULIT extra chooses the mode: when true, the screen only displays data, hides the input
 * and date controls and offers just a back action. The presenter does the list, chart, save,
 * modify and delete work on the views this activity passes in. The getter methods return the date,
 * time, checked radio label and typed amount as raw text. The keyboard callbacks shift the scroll
 * view so the input stays visible.
 */
package com.jalvaza.hpatient.module.home_urinevolume;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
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
import com.jalvaza.hpatient.module.home_input_daily.KeybordListenerActivity;

import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.util.DimenUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.menu.NavigationView;

public class UrinevolumeActivity extends KeybordListenerActivity<UrinevolumePresenter>
        implements UrinevolumeView {

    /**
     * Intent extra key for a preset date string; when it is absent or empty in editing mode, the
     * presenter fills in the date instead.
     */
    public final static String DATE = "DATE";
    /**
     * Intent extra key for the read-only display flag, read again wherever the mode matters rather
     * than stored in a field.
     */
    public final static String MULIT = "MULIT";
    private NestedScrollView scrollView;
    private View bottomLineView;

    @Override
    public int initView() {
        return R.layout.activity_home_urinevolume;
    }


    @Override
    public void initDataLocal() {
        bottomLineView = findViewById(R.id.bottom_line);
        scrollView = findViewById(R.id.scroll);
        setRootView(findViewById(R.id.root_view));

        Intent intent = getIntent();
        // A missing extra defaults to false, which is the editing mode.
        boolean multi = intent.getBooleanExtra(MULIT, false);

        NavigationView menu = findViewById(R.id.home_urinevolume_menu);
        // In display mode the menu's save action is disabled, so only the back listener is
        // attached.
        menu.setMenuEnable(!multi);

        if (multi) {
            menu.setOnBackChangeListener(new NavigationView.OnBackChangeListener() {
                @Override
                public void onBack() {
                    UrinevolumeActivity.this.onBackPressed();
                }
            });
        } else {
            menu.setOnNavigationChangeListener(new NavigationView.OnNavigationChangeListener() {
                @Override
                public void onMenu(boolean back, boolean save) {
                    if (back) {
                        UrinevolumeActivity.this.onBackPressed();
                    } else if (save) {
                        RecyclerView recyclerView = findViewById(R.id.activity_home_urinevolume_list);
                        ChartView chartView = findViewById(R.id.activity_home_urinevolume_chart);
                        EditText time = findViewById(R.id.activity_home_urinevolume_input);
                        // Save reads its values through this activity's getters and then refreshes
                        // the chart and list passed here, so the keyboard is closed only after the
                        // save call returns.
                        getPresenter().saveUrinevolume(UrinevolumeActivity.this, chartView, recyclerView
                                , time);
                        InputUtil.closeKeybord();
                    }
                }
            });
        }
        RecyclerView recyclerView = findViewById(R.id.activity_home_urinevolume_list);
        // The list is set up before any data load; initDataNet fills it later.
        getPresenter().initList(this, recyclerView, multi);

        findViewById(R.id.heart_date_container).setVisibility(multi ? View.GONE : View.VISIBLE);
        findViewById(R.id.home_urinevolume_group).setVisibility(multi ? View.GONE : View.VISIBLE);
        findViewById(R.id.home_urinevolume_menu2).setVisibility(multi ? View.GONE : View.VISIBLE);
        findViewById(R.id.home_urinevolume_menu4).setVisibility(multi ? View.GONE : View.VISIBLE);
        if (!multi) {
            findViewById(R.id.activity_home_urinevolume_input).requestFocus();
            findViewById(R.id.home_urinevolume_menu2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTime();
                }
            });
            TextView date = findViewById(R.id.activity_home_urinevolume_date);
            TextView time = findViewById(R.id.activity_home_urinevolume_time);
            String d = getIntent().getStringExtra(DATE);
            // Without a preset date the presenter fills both date and time; with one, the date
            // text comes from the extra and passing null makes the presenter fill only the time.
            if (TextUtils.isEmpty(d)) {
                getPresenter().initTime(this, date, time);
            } else {
                setText(date, d);
                getPresenter().initTime(this, null, time);
            }

            TextView tv = findViewById(R.id.activity_home_urinevolume_date);
            findViewById(R.id.heart_date_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // the last two characters of the date text are the day of month
                        String d = tv.getText().toString().trim();
                        // Takes the last two characters as the day, so text ending in "-07" gives
                        // 7; text shorter than two characters or ending in non-digits throws, and
                        // the catch below only logs it, leaving the calendar closed.
                        int day = Integer.parseInt(d.substring(d.length() - 2, d.length()));
                        showCalendar(tv, day);
                    } catch (Exception e) {
                        LogUtil.e("", e.getMessage(), e);
                    }

                }
            });
        } else {
            // Display mode still shows the passed date, and an absent extra leaves the text null.
            TextView date = findViewById(R.id.activity_home_urinevolume_date);
            setText(date, getIntent().getStringExtra(DATE));
        }

        TextView hint = findViewById(R.id.home_urinevolume_hint);
        RadioGroup group = findViewById(R.id.home_urinevolume_group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each of the three choices puts its own label in the hint; any checked id other
                // than the first two gets the third label.
                if (checkedId == R.id.home_urinevolume_button1) {
                    hint.setText("入量");
                } else if (checkedId == R.id.home_urinevolume_button2) {
                    hint.setText("白天尿量");
                } else {
                    hint.setText("夜尿量");
                }
                ((EditText) findViewById(R.id.activity_home_urinevolume_input)).setText("");
            }
        });
    }


    @Override
    public void initDataNet() {
        TextView textView = findViewById(R.id.activity_home_urinevolume_date);
        RecyclerView recyclerView = findViewById(R.id.activity_home_urinevolume_list);
        ChartView chart = findViewById(R.id.activity_home_urinevolume_chart);

        Intent intent = getIntent();
        // The same mode flag is passed to the load so the presenter can render the list for
        // display or editing.
        boolean multi = intent.getBooleanExtra(MULIT, false);
        getPresenter().urinevolumeList(this, recyclerView, chart, textView, multi);
    }

    @Override
    public void showDelete(String date, int h) {
        // The dialog is shown before its text and buttons are set, so its views exist when they
        // are filled.
        WarningDialog dialog = new WarningDialog(this);
        dialog.show();
        int color = ContextCompat.getColor(this, R.color.color_bg_theme);
        String content = "确定删除检测项吗？";
        // SpannableUtil collects these parts through static calls, and build() returns the
        // two-line styled text: a theme-colored question followed by a smaller black note at 0.6
        // size.
        SpannableUtil.append(content, color);
        SpannableUtil.newline();

        int color1 = ContextCompat.getColor(this, R.color.black);
        SpannableUtil.append("检测项可以帮助医生更准确的了解你的情况", color1, 0.6F);
        CharSequence contentWarning = SpannableUtil.build();
        dialog.setTitles(contentWarning);
        dialog.setButton("取消", "确定");
        dialog.setOnDialogChangeListener(new WarningDialog.OnDialogChangeListener() {
            @Override
            public void onChange(boolean negative, boolean positive) {
                // Only the positive button deletes; cancelling or dismissing does nothing.
                if (!positive) {
                    return;
                }
                ChartView chartView = findViewById(R.id.activity_home_urinevolume_chart);
                RecyclerView recyclerView = findViewById(R.id.activity_home_urinevolume_list);

                // h identifies the entry to delete and is handed to the presenter unchanged, and
                // the presenter refreshes the list and chart passed here.
                getPresenter().deleteUrinevolume(UrinevolumeActivity.this, recyclerView, chartView, h);
            }
        });
    }

    @Override
    public void showTime() {
        TimeDialog dialog = new TimeDialog(this);
        dialog.show();
        dialog.setTitles("选择时间");
        dialog.setOnTimeChangeListener(new TimeDialog.OnTimeChangeListener() {
            @Override
            public void onTimeChange(String hour, String minute) {
                TextView time = findViewById(R.id.activity_home_urinevolume_time);
                // The time text becomes hour and minute joined with a colon, in the exact strings
                // the dialog supplies.
                setText(time, hour + ":" + minute);
            }
        });
    }

    @Override
    public void showInput(String value, String title, int h) {
        InputDialog dialog = new InputDialog(this);
        dialog.show();

        dialog.setTities("修改" + title);
        // The edit dialog accepts whole numbers from 0 to 5000; no decimals are allowed and at
        // most four digits can be typed.
        dialog.setMax(5000F);
        dialog.setMin(0F);
        dialog.setDotLength(0);
        dialog.setMaxLength(4);
        dialog.setMenu(title + ":");
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setHint("请输入数值");
        dialog.setInput(value);
        dialog.setOnDialogChangeListener(new InputDialog.OnDialogChangeListener() {
            @Override
            public void onDialogChange(String input) {
                ChartView chartView = findViewById(R.id.activity_home_urinevolume_chart);
                RecyclerView recyclerView = findViewById(R.id.activity_home_urinevolume_list);
                // The raw input string and the entry index h go to the presenter, which does any
                // parsing and refreshes the views.
                getPresenter().modifyUrinevolume(UrinevolumeActivity.this, recyclerView, chartView, input, h);
            }
        });
    }

    @Override
    public void showCalendar(TextView tv, int day) {
        CalendarDialog dialog = new CalendarDialog(this);
        // The calendar opens at the date currently shown, read back from the date text view.
        dialog.setScroll(getDate());
        dialog.show();
        dialog.setOnCalendarChangeListener(new CalendarDialog.OnCalendarChangeListener() {
            @Override
            public void onCalendarChange(String year, String month, String dayOfMonth, String festival, boolean date) {
                // A false flag means the user is paging through the calendar, so only the
                // presenter's scheme list for that month is refreshed; a true flag means a day was
                // picked.
                if (!date) {
                    getPresenter().schemelList(dialog, year, month, dayOfMonth, festival);
                } else {
                    // The new date is written before the reload because urinevolumeList receives
                    // the same date view and reads from it.
                    setText((TextView) findViewById(R.id.activity_home_urinevolume_date)
                            , year + "-" + month + "-" + dayOfMonth);

                    RecyclerView recyclerView = findViewById(R.id.activity_home_urinevolume_list);
                    ChartView chart = findViewById(R.id.activity_home_urinevolume_chart);
                    Intent intent = getIntent();
                    boolean multi = intent.getBooleanExtra(MULIT, false);
                    TextView textView = findViewById(R.id.activity_home_urinevolume_date);
                    getPresenter().urinevolumeList(UrinevolumeActivity.this, recyclerView, chart, textView, multi);
                }
            }
        });
    }

    @Override
    public void setChartNull() {
        ChartView chart = findViewById(R.id.activity_home_urinevolume_chart);
        // The null check lets this callback run safely when the chart view is not in the current
        // layout.
        if (chart == null) {
            return;
        }
        chart.setHintText(getResources().getString(R.string.chart_null));
    }

    @Override
    public String getDate() {
        TextView textView = findViewById(R.id.activity_home_urinevolume_date);
        // Returns whatever text the date view shows, in the form set by the extra, the presenter
        // or the calendar.
        return textView.getText().toString();
    }


    @Override
    public String getTime() {
        TextView textView = findViewById(R.id.activity_home_urinevolume_time);
        return textView.getText().toString();
    }

    @Override
    public String getName() {
        RadioGroup group = findViewById(R.id.home_urinevolume_group);
        int checkId = group.getCheckedRadioButtonId();
        // The checked radio button's own text is returned as the category name.
        TextView tv = findViewById(checkId);
        return tv.getText().toString();
    }

    @Override
    public String getUrinevolume() {
        EditText time = findViewById(R.id.activity_home_urinevolume_input);
        // Returns the input text unparsed; an empty string means nothing was typed.
        return time.getText().toString();
    }


    @Override
    public void changeBottomLine(boolean open) {
        // The bottom line view is visible only while the keyboard is open.
        if (open) {
            bottomLineView.setVisibility(View.VISIBLE);
        } else {
            bottomLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void keybordOpen() {
        // Each call creates a new Timer whose thread fires once after 200 ms, which gives the
        // keyboard time to resize the layout first.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on a background thread, so the scroll change is posted to the UI
                // thread where views may be touched.
                runOnUiThread(() -> {
                    // Scrolls 40 dp further down, and keybordClose scrolls back by the same
                    // amount.
                    scrollView.setScrollY(scrollView.getScrollY() + DimenUtil.dp2px(40));
                });
            }
        }, 200);
    }

    @Override
    public void keybordClose() {
        // Mirrors keybordOpen with the same 200 ms delay, so an open followed by a close nets out
        // to zero shift.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    scrollView.setScrollY(scrollView.getScrollY() - DimenUtil.dp2px(40));
                });
            }
        }, 200);
    }

}
