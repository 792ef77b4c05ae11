/*
 * Runs the app's dialogs inside a plain Activity and drives them with synthetic taps, then checks
 * the values their listeners receive and whether they close. tap sends a down and an up at one
 * point and drains the main looper. confirm aims 5 px inside the top-right corner of a dialog's
 * menu view. The calendar case works out cell centers from the layout's width and density.
 */
package com.jalvaza.hpatient.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import lib.quasar.util.CalendarUtil;
import lib.quasar.widget.calendar.CalendarLayout;

/**
 * Rules of the dialogs the reading screens rest on: the pickers hand back what they show, the
 * input dialog refuses impossible values, the calendar closes only on a tapped day.
 */
public class DialogRulesTest extends AppTest {

    private Activity activity;

    @Before
    public void openActivity() {
        // A bare Activity is enough as the dialogs' context; JUnit runs AppTest's set-up before
        // this, so the backend and database are fresh.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void tap(View view, float x, float y) {
        // Both events share one timestamp and point, so the pair reads as a tap with no movement.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Click handling posted on the up event runs during this idle, so listeners have fired
        // when tap returns.
        ShadowLooper.idleMainLooper();
    }

    /** Presses the confirm menu at the right end of a NavigationView. */
    private static void confirm(View menu) {
        tap(menu, menu.getWidth() - 5, 5);
    }

    @Test
    public void timeAndDatePickersReturnTheShownValuesPadded() {
        // The medicine screen opens the picker on the row's time "08:30" and stores what comes back.
        TimeDialog time = new TimeDialog(activity, "08", "30");
        String[] picked = new String[3];
        time.setOnTimeChangeListener((hour, minute) -> {
            picked[0] = hour;
            picked[1] = minute;
        });
        time.show();
        // Lets the dialog lay out, so its menu has a width for confirm to aim at.
        ShadowLooper.idleMainLooper();
        confirm(time.findViewById(R.id.dialog_time_menu));
        // Left untouched, the picker hands back the initial "08" and "30" with their zero padding.
        assertEquals(Arrays.asList("08", "30"), Arrays.asList(picked[0], picked[1]));
        assertFalse(time.isShowing());

        DateDialog date = new DateDialog(activity);
        date.setOnDateChangeListener((year, month, day) -> {
            picked[0] = year;
            picked[1] = month;
            picked[2] = day;
        });
        date.show();
        ShadowLooper.idleMainLooper();
        confirm(date.findViewById(R.id.dialog_date_menu));
        assertEquals(CalendarUtil.getYears(), picked[0]);
        assertEquals(CalendarUtil.getMonth(), Integer.parseInt(picked[1]));
        // Left untouched, the date picker returns today, with the day as two characters, e.g. "05"
        // for the 5th.
        assertEquals(2, picked[2].length());
        assertEquals(CalendarUtil.getDay(), Integer.parseInt(picked[2]));
    }

    @Test
    public void inputDialogRefusesAnImpossibleValue() {
        InputDialog dialog = new InputDialog(activity);
        String[] value = {null};
        dialog.show();
        dialog.setMax(200f);
        dialog.setMin(40f);
        dialog.setOnDialogChangeListener(content -> value[0] = content);
        ShadowLooper.idleMainLooper();
        TextView input = dialog.findViewById(R.id.dialog_input_single_input);
        View menu = dialog.findViewById(R.id.dialog_input_single_menu);

        // 250 is above the max of 200, so confirm shows the toast, leaves the listener uncalled
        // and keeps the dialog open.
        input.setText("250");
        confirm(menu);
        assertEquals("检测值为不可能值", toast());
        assertNull(value[0]);
        assertTrue("stays open for correction", dialog.isShowing());

        // 80 lies within 40 to 200 and comes back as the typed text, after which the dialog
        // closes.
        input.setText("80");
        confirm(menu);
        assertEquals("80", value[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void calendarReportsMonthsPaddedAndClosesOnlyOnATappedDay() {
        CalendarDialog dialog = new CalendarDialog(activity);
        List<String> calls = new java.util.ArrayList<>();
        dialog.setOnCalendarChangeListener((year, month, day, max, click) ->
                calls.add(year + "-" + month + "-" + day + "/" + max + "/" + click));
        dialog.setScroll("2024-03-05");
        dialog.show();
        ShadowLooper.idleMainLooper();
        // Opening reports the first of the scrolled-to month, its 31 days and click false; the
        // header shows year and padded month.
        assertEquals(Arrays.asList("2024-03-01/31/false"), calls);
        TextView header = dialog.findViewById(R.id.dialog_calendar_date);
        assertEquals("2024-03", header.getText().toString());

        dialog.findViewById(R.id.dialog_calendar_preview).performClick();
        // Paging back reports February 2024 with 29 days, a leap year, and the dialog stays open
        // because nothing was tapped.
        assertEquals("2024-02-01/29/false", calls.get(1));
        assertTrue(dialog.isShowing());

        // February 2024 starts on a Thursday: the 6th is in the second row, third column.
        CalendarLayout calendar = dialog.getCalendarView();
        float density = calendar.getResources().getDisplayMetrics().density;
        // Cell height is the cell width capped at 48 dp: a 700 px wide calendar at density 2 has
        // cells 100 px wide and 96 px tall.
        float cellW = calendar.getWidth() / 7f, cellH = Math.min(cellW, 48 * density);
        // Aims at the middle of column 2 and row 1 (zero-based), offset 30 dp from the top; with
        // the numbers above that is (250, 204).
        tap(calendar, cellW * 2.5f, 30 * density + cellH * 1.5f);
        // A tapped day reports click true and closes the dialog.
        assertEquals("2024-02-06/29/true", calls.get(2));
        assertFalse(dialog.isShowing());
    }
}
