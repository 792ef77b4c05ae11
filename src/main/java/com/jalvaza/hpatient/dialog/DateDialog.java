/*
 * Lets the user pick a year, month and day on three looping wheels and hands the chosen texts to
 * an OnDateChangeListener on confirm. initData fills the year and month wheels and starts them at
 * the current year and month. calcuDate rebuilds the day wheel each time either of those wheels
 * turns, so the day list follows the month length. Both confirm and back close the dialog through
 * cancel.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.jalvaza.hpatient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.util.CalendarUtil;
import lib.quasar.widget.menu.NavigationView;
import lib.quasar.widget.wheel.WheelView;

public class DateDialog extends BaseDialog {
    private final LinkedList<String> yearList = new LinkedList<>();
    private final List<String> monthList = Arrays.asList("01", "02", "03", "04",
            "05", "06", "07", "08", "09", "10", "11", "12");
    private final ArrayList<String> dayList = new ArrayList<>();

    public DateDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
    }

    @Override
    protected void initData() {
        final WheelView wvYear = (WheelView) findViewById(R.id.dialog_date_year);
        final WheelView wvMonth = (WheelView) findViewById(R.id.dialog_date_month);
        final WheelView wvDay = (WheelView) findViewById(R.id.dialog_date_day);

        NavigationView menu = (NavigationView) findViewById(R.id.dialog_date_menu);
        menu.setOnNavigationChangeListener((isBack, isConfirm) -> {
            if (isBack) {
                cancel();
            } else if (isConfirm) {
                // The listener receives the wheel texts as shown, so the month and day arrive
                // zero-padded, e.g. "03" and "07".
                if (listener != null)
                    listener.onDateChange(wvYear.getCurText(), wvMonth.getCurText(), wvDay.getCurText());
                cancel();
            }
        });

        String years = CalendarUtil.getYears();

        // The year range runs from the current year minus 100 to the current year plus 20,
        // inclusive: for a current year Y that is 121 entries, Y-100 through Y+20.
        int from = Integer.parseInt(years) - 100;
        int to = Integer.parseInt(years) + 20;
        for (int i = from; i <= to; i++) {
            yearList.addLast(String.valueOf(i));
        }
        wvYear.setLoop(true);
        wvYear.setList(yearList);
        wvYear.setDefault(years);
        wvYear.setOnWheelChangeListener((index, text) ->
                calcuDate(wvDay, Integer.parseInt(text), Integer.parseInt(wvMonth.getCurText())));

        wvMonth.setLoop(true);
        wvMonth.setList(monthList);
        wvMonth.setDefault(CalendarUtil.getMonths() + "");
        wvMonth.setOnWheelChangeListener((index, text) ->
                calcuDate(wvDay, Integer.parseInt(wvYear.getCurText()), Integer.parseInt(text)));

        wvDay.setLoop(true);
        calcuDate(wvDay, Integer.parseInt(years), CalendarUtil.getMonth());
    }

    private final void calcuDate(WheelView wvDay, int year, int month) {
        Calendar calendar = CalendarUtil.getCalendar();
        // Day 1 is set before year and month so the resolved date stays inside the target month;
        // left at day 31 and moved to a 30-day month, a lenient calendar would roll into the next
        // month and report that month's length instead.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so wheel month 2 maps to 1 here.
        calendar.set(Calendar.MONTH, month - 1);
        int maxDay = calendar.getActualMaximum(Calendar.DATE);
        dayList.clear();
        for (int i = 1; i <= maxDay; i++) {
            // Days below 10 get a leading zero, so 5 becomes "05", matching the month labels.
            if (i < 10) dayList.add("0" + i);
            else dayList.add(String.valueOf(i));
        }
        wvDay.setList(dayList);
        wvDay.setDefault(CalendarUtil.getDay());
    }

    public void setTitles(String head) {
        if (TextUtils.isEmpty(head)) {
            return;
        }
        NavigationView menu = (NavigationView) findViewById(R.id.dialog_date_menu);
        menu.setTitle(head);
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_date;
    }

    public static interface OnDateChangeListener {
        void onDateChange(String year, String month, String day);
    }

    private OnDateChangeListener listener;

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }
}
