/*
 * Month-calendar popup that reports the picked day to an OnCalendarChangeListener and closes when
 * the user clicks a day. The selection fields set by the constructor or by setScroll(String) are
 * applied only in show, which limits the range to the past ten years up to the current month and
 * scrolls to the selection. onCalendarChange keeps curYear and curMonth up to date for the
 * previous and next buttons.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.util.CalendarUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.widget.calendar.CalendarLayout;

/**
 * 日历对话框
 */
public final class CalendarDialog extends BaseDialog implements CalendarLayout.OnCalendarChangeListener {

    private int selectYear, selectMonth, selectDay;
    /**
     * The month currently shown, set only by onCalendarChange. Both stay 0 until the calendar has
     * reported once.
     */
    private int curYear, curMonth;
    private OnCalendarChangeListener listener;

    public CalendarDialog(Activity activity) {
        super(activity);
        selectYear = CalendarUtil.getYear();
        selectMonth = CalendarUtil.getMonth();
        selectDay = CalendarUtil.getDay();
    }

    @Override
    protected void initData() {
        CalendarLayout calendar = (CalendarLayout) findViewById(R.id.dialog_calendar_list);
        //上一页
        findViewById(R.id.dialog_calendar_preview).setOnClickListener(v -> {
            // The month is passed as curMonth - 1 or curMonth + 1 without wrapping, so
            // CalendarLayout receives values such as 0 or 13 at year ends.
            calendar.scrollTo(curYear, curMonth - 1);
        });
        //下一页
        findViewById(R.id.dialog_calendar_next).setOnClickListener(v -> {
            calendar.scrollTo(curYear, curMonth + 1);
        });
    }

    @Override
    public void show() {
        super.show();
        CalendarLayout calendar = (CalendarLayout) findViewById(R.id.dialog_calendar_list);
        calendar.setOnCalendarChangeListener(this);
        int year = CalendarUtil.getYear();
        // The range runs from January ten years back to the current month of this year, through
        // setRange.
        setRange(year - 10, year);
        // The range is set before scrolling so the target falls inside it.
        setScroll(selectYear, selectMonth, selectDay);
    }

    @Override
    public void onCalendarChange(int year, int month, int day, int maxDay, boolean click, boolean first) {
        LogUtil.e("onCalendarChange", "year = " + year + ", month = " + month + ", day = " + day + ", maxDay = " + maxDay + ", isClick = " + click + ", isFirst = " + first);
        curYear = year;
        curMonth = month;
        // Month, day and month length are zero-padded to two digits. For example, month 3 gives
        // "03" and maxDay 30 stays "30".
        String mon = String.valueOf(month < 10 ? "0" + month : month);
        String d = String.valueOf(day < 10 ? "0" + day : day);
        String max = String.valueOf(maxDay < 10 ? "0" + maxDay : maxDay);
        TextView date = (TextView) findViewById(R.id.dialog_calendar_date);
        if (null != date) {
            // Only year and month are shown in the header, for example year 2020 with month 3
            // gives "2020-03".
            date.setText(year + "-" + mon);
        }
        if (null != listener) {
            listener.onCalendarChange(String.valueOf(year), mon, d, max, click);
        }
        // Only a real click closes the dialog, so scroll and page-change callbacks just refresh
        // the header and listener.
        if (click) {
            dismiss();
        }
    }

    /**
     * 设置日期 格式：yyyy-MM-dd
     */
    public final void setScroll(String datestr) {
        if (TextUtils.isEmpty(datestr)) {
            return;
        }
        String[] dates = datestr.split("-");
        if (null == dates || dates.length != 3) {
            return;
        }
        // Integer.parseInt throws NumberFormatException for non-numeric parts. The stored values
        // take effect at the next show.
        selectYear = Integer.parseInt(dates[0]);
        selectMonth = Integer.parseInt(dates[1]);
        selectDay = Integer.parseInt(dates[2]);
    }

    /**
     * 设置日期
     */
    public final void setScroll(int year, int month, int day) {
        ((CalendarLayout) findViewById(R.id.dialog_calendar_list)).notifyDataSetChanged(year, month, day);
    }

    /**
     * 设置时间范围
     */
    public final void setRange(int minyear, int maxyear) {
        CalendarLayout calendar = (CalendarLayout) findViewById(R.id.dialog_calendar_list);
        calendar.setRange(minyear, 1, maxyear, CalendarUtil.getMonth());
    }

    /**
     * 日期View
     */
    public final CalendarLayout getCalendarView() {
        return (CalendarLayout) findViewById(R.id.dialog_calendar_list);
    }

    public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_calendar;
    }

    public interface OnCalendarChangeListener {
        void onCalendarChange(String year, String month, String day, String max, boolean isClick);
    }
}
