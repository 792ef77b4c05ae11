/*
 * Screen for entering and reviewing blood sugar readings, with a presenter that loads, saves,
 * edits and deletes entries and draws them into a chart and a list. The intent's MULIT flag picks
 * one of two modes. In single mode the date, time, tag and value inputs are shown and the
 * navigation menu offers save. In multi mode those inputs are hidden and only back is wired.
 * Dialogs for time, tag, calendar, editing and deletion pass their choices to the presenter, which
 * reads the current date, time, tag and value back through the getters at the end.
 */
package com.jalvaza.hpatient.module.home_bloodsugar;

import android.content.Intent;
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
import com.jalvaza.hpatient.dialog.TagDialog;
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
import lib.quasar.widget.edit.AlterEditText;
import lib.quasar.widget.menu.NavigationView;

/**
 * 血糖
 */
public class BloodsugarActivity extends KeybordListenerActivity<BloodsugarPresenter> implements BloodsugarView {
    /**
     * Intent extra key for a preset date string, shown as is in both modes; in single mode an
     * empty value lets the presenter fill the date.
     */
    public static final String DATE = "DATE";
    /**
     * Intent extra key for the boolean that selects multi mode; it is read from the intent each
     * time it is needed rather than kept in a field.
     */
    public static final String MULIT = "MULIT";

    private TextView times, dates;
    private TextView selectTag;
    private EditText sugar;
    private ChartView chart;

    private RecyclerView recycler;
    private NavigationView menu;
    private LinearLayout dateContainer;
    private LinearLayout timeContainer;
    private LinearLayout tagContainer, sugerContainer;
    private NestedScrollView scrollView;


    private View bottomLineView;

    /**
     * Builds the result from the caller's POSITION extra (-1 when absent) and sets it with code
     * 1002 before super, so the result exists when the activity finishes.
     */
    @Override
    public void onBackPressed() {
        int position = getIntent().getIntExtra("POSITION", -1);
        setResult(1002, getPresenter().getResult(this, position));
        super.onBackPressed();
    }

    @Override
    public int initView() {
        return R.layout.activity_home_bloodsugar;
    }


    @Override
    public void initDataLocal() {
        bottomLineView = findViewById(R.id.bottom_line);

        menu = (NavigationView) findViewById(R.id.home_bloodsugar_menu);
        recycler = (RecyclerView) findViewById(R.id.activity_home_bloodsugar_list);
        chart = (ChartView) findViewById(R.id.activity_home_bloodsugar_chart);
        sugar = (EditText) findViewById(R.id.activity_home_bloodsugar_input);
        times = (TextView) findViewById(R.id.activity_home_bloodsugar_time);
        dates = (TextView) findViewById(R.id.activity_home_bloodsugar_date);
        dateContainer = findViewById(R.id.bloodsuger_date_container);
        timeContainer = findViewById(R.id.home_bloodsugar_menu3);
        tagContainer = findViewById(R.id.home_bloodsugar_menu5);
        sugerContainer = findViewById(R.id.home_bloodsugar_menu4);

        selectTag = findViewById(R.id.activity_home_bloodsugar_tag);
        scrollView = findViewById(R.id.scroll);


        setRootView(findViewById(R.id.root_view));

        // The mode decides which listener the menu gets, whether the presenter builds the list for
        // multi mode, and whether the input rows are shown.
        final boolean multi = getIntent().getBooleanExtra(MULIT, false);

        menu.setMenuEnable(!multi);
        if (multi) {
            menu.setOnBackChangeListener(new NavigationView.OnBackChangeListener() {
                @Override
                public void onBack() {
                    onBackPressed();
                }
            });
        } else {
            menu.setOnNavigationChangeListener(new NavigationView.OnNavigationChangeListener() {
                @Override
                public void onMenu(boolean back, boolean save) {
                    if (back) {
                        onBackPressed();
                    } else if (save) {
                        // Save hands the chart, list and value field to the presenter, which reads
                        // the date, time and tag through this activity's getters.
                        getPresenter().saveBloodsugar(BloodsugarActivity.this, chart, recycler, sugar);
                        InputUtil.closeKeybord();
                    }
                }
            });
        }


        getPresenter().initList(this, recycler, multi);

        dateContainer.setVisibility(multi ? View.GONE : View.VISIBLE);
        timeContainer.setVisibility(multi ? View.GONE : View.VISIBLE);
        sugerContainer.setVisibility(multi ? View.GONE : View.VISIBLE);
        tagContainer.setVisibility(multi ? View.GONE : View.VISIBLE);


        if (!multi) {
            ((AlterEditText) sugar).setNumberFilter(1, 3);
            sugar.requestFocus();

            timeContainer.setOnClickListener(v -> showTime());
            tagContainer.setOnClickListener(v -> showTag());
            String date = getIntent().getStringExtra(DATE);
            // With no preset date, the presenter fills the date view along with time and tag.
            // Otherwise the date is set here and null is passed in place of the date view.
            if (TextUtils.isEmpty(date)) {
                getPresenter().initTime(this, dates, times, selectTag);
            } else {
                setText(dates, date);
                getPresenter().initTime(this, null, times, selectTag);
            }


            dateContainer.setOnClickListener(v -> {
                String dateString = dates.getText().toString().trim();
                try {
                    // Takes the last two characters of the date text as the day number; for
                    // example text ending in "-15" gives 15. Short or non-numeric text throws,
                    // which is logged and leaves the calendar unopened.
                    int day = Integer.parseInt(dateString.substring(dateString.length() - 2, dateString.length()));
                    showCalendar(dates, day);
                } catch (Exception e) {
                    LogUtil.e("", e.getMessage(), e);
                }
            });
        } else {
            String date1 = getIntent().getStringExtra(DATE);
            setText(dates, date1);
        }
    }

    @Override
    public void initDataNet() {
        // Loads the chart and list for whatever date the date view currently shows, so it relies
        // on initDataLocal having filled that view.
        final boolean multi = getIntent().getBooleanExtra(MULIT, false);
        getPresenter().bloodsugarList(this, chart, recycler, dates, multi);
    }


    @Override
    public void clearInput() {
        if (sugar != null) sugar.setText("");

    }

    @Override
    public void showDelete(int position) {
        WarningDialog warningDialog = new WarningDialog(this);
        // The dialog is shown before its title and buttons are set. The entry is deleted only on
        // confirm, and cancel does nothing.
        warningDialog.show();

        SpannableUtil.append("确定删除检测项吗？", ContextCompat.getColor(this, R.color.color_bg_theme));
        SpannableUtil.newline();
        SpannableUtil.append("检测项可以帮助医生更准确的了解你的情况", ContextCompat.getColor(this, R.color.black), 0.6f);
        warningDialog.setTitles(SpannableUtil.build());
        warningDialog.setButton("取消", "确定");
        warningDialog.setOnDialogChangeListener((cancel, confirm) -> {
            if (!confirm) return;
            getPresenter().deleteBloodsugar(this, chart, recycler, position);
        });
    }

    @Override
    public void changeBottomLine(boolean bottom) {
        // Shows the divider only when the caller reports the bottom position.
        if(bottom){
            bottomLineView.setVisibility(View.VISIBLE);
        }else {
            bottomLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void keybordOpen() {
        // After a 200 ms delay, scrolls the content down by 40 dp so the input stays above the
        // keyboard. The Timer thread is not the UI thread, so the change is posted with
        // runOnUiThread. keybordClose scrolls back by the same amount, so a matched open and close
        // pair leaves the position unchanged.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> scrollView.setScrollY(scrollView.getScrollY() + DimenUtil.dp2px(40)));
            }
        }, 200);

    }

    @Override
    public void keybordClose() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> scrollView.setScrollY(scrollView.getScrollY() - DimenUtil.dp2px(40)));
            }
        }, 200);
    }

    @Override
    public void showTime() {
        final TimeDialog dialog = new TimeDialog(this);
        dialog.show();
        dialog.setTitles("选择时间");

        dialog.setOnTimeChangeListener(new TimeDialog.OnTimeChangeListener() {
            @Override
            public void onTimeChange(String hour, String minth) {
                // Hour and minute arrive as strings and are parsed to ints for the presenter,
                // which updates the tag from the chosen time. A non-numeric value would throw
                // NumberFormatException.
                getPresenter().setTag(BloodsugarActivity.this, selectTag, Integer.parseInt(hour), Integer.parseInt(minth));
                String showString = BaseApp.getResource().getString(R.string.home_bloodsugar_times, hour, minth);
                times.setText(showString);
            }
        });
    }

    @Override
    public void showTag() {
        final TagDialog dialog = new TagDialog(this);
        dialog.show();
        dialog.setOnDialogChangeListener(new TagDialog.OnDialogChangeListener() {
            @Override
            public void onDialogChange(String tagText) {
                BloodsugarActivity.this.setText(selectTag, tagText);
                // The reverse of showTime: the chosen tag text is shown and then passed to the
                // presenter to update the time view.
                getPresenter().setTime(BloodsugarActivity.this, times, tagText);
            }
        });
    }

    @Override
    public void showCalendar(final TextView textView, int currentPosition) {
        final CalendarDialog dialog = new CalendarDialog(this);
        // The dialog is positioned from the current date text before it is shown.
        dialog.setScroll(getDate());
        dialog.show();
        dialog.setOnCalendarChangeListener((year, month, day, type, single) -> {
            // A single pick rebuilds the date as year-month-day with no zero padding and reloads
            // the chart and list for it. Other events go to the presenter together with the dialog
            // and the event type.
            if (single) {
                String date = year + "-" + month + "-" + day;
                setText(dates, date);

                boolean multi = getIntent().getBooleanExtra(MULIT, false);
                getPresenter().bloodsugarList(this, chart, recycler, dates, multi);
            } else {
                getPresenter().schemelList(dialog, year, month, day, type);
            }
        });
    }


    @Override
    public void showInput(String value, int position) {
        InputDialog dialog = new InputDialog(this);
        dialog.show();
        dialog.setTities("修改血糖值");
        dialog.setMenu(getResources().getString(R.string.home_temperature_menu));
        // The edit dialog accepts values from 1.7 to 40, with the same 1-and-3 filter as the main
        // input field.
        dialog.setMax(40);
        dialog.setMin(1.7f);
        dialog.setInputFilter(1, 3);
        dialog.setHint(getResources().getString(R.string.home_bloodsugar_hint));
        dialog.setInput(value);

        // The edited value and the row's list position go to the presenter, which refreshes the
        // chart and list.
        dialog.setOnDialogChangeListener(input -> getPresenter().modefyBloodsugar(BloodsugarActivity.this, chart, recycler, input, position));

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
    public String getTagFlag() {
        return selectTag.getText().toString();
    }

    @Override
    public String getBloodsugar() {
        return sugar.getText().toString();
    }
}
