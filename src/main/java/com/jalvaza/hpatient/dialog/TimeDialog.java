/*
 * Shows a dialog with looping hour and minute wheels. initData fills the wheels, preselects the
 * given time or the current time, and wires the menu bar. Confirming passes both wheel texts to
 * the listener and then closes the dialog.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.jalvaza.hpatient.R;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.util.CalendarUtil;
import lib.quasar.widget.menu.NavigationView;
import lib.quasar.widget.wheel.WheelView;

/**
 * Hour and minute wheel picker that reports the two wheel texts as zero-padded strings.
 */
public class TimeDialog extends BaseDialog {

    /**
     * Filled from empty in initData: hours hold 00 to 23, and minutes hold 00 to 59.
     */
    private final List<String> hourList = new ArrayList<>();
    private final List<String> minuteList = new ArrayList<>();
    private final String hour, minute;

    public TimeDialog(Activity activity) {
        // Passes a null hour and minute, so the wheels start at the current time.
        this(activity, null, null);
    }

    /**
     * hour and minute ("09", "05") preselect the wheels; null or empty keeps the current time.
     */
    public TimeDialog(Activity activity, String hour, String minute) {
        super(activity, R.style.widgetDialogStyleRoundBg);
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    protected void initData() {
        final WheelView wvHour = (WheelView) findViewById(R.id.dialog_time_hour);
        final WheelView wvMinute = (WheelView) findViewById(R.id.dialog_time_minute);

        NavigationView menu = (NavigationView) findViewById(R.id.dialog_time_menu);
        // Back closes without calling the listener. Confirm reads the wheels at that moment, so
        // the values are whatever the user left selected.
        menu.setOnNavigationChangeListener((isBack, isConfirm) -> {
            if (isBack) {
                cancel();
            } else if (isConfirm) {
                // The listener is optional; without one, confirm just closes the dialog.
                if (listener != null)
                    listener.onTimeChange(wvHour.getCurText(), wvMinute.getCurText());
                cancel();
            }
        });

        // One loop builds both lists; only the first 24 values go into the hour list.
        for (int i = 0; i < 60; i++) {
            // Zero-pads single digits: 7 gives "07", and 12 gives "12".
            String text = i < 10 ? "0" + i : String.valueOf(i);
            if (i < 24) hourList.add(text);
            minuteList.add(text);
        }
        wvHour.setLoop(true);
        wvHour.setList(hourList);
        wvMinute.setLoop(true);
        wvMinute.setList(minuteList);
        // Both values must be present to be used. If either is empty, both wheels fall back to the
        // current time; for example, hour "09" with an empty minute ignores the "09".
        if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute)) {
            wvHour.setDefault(CalendarUtil.getHour());
            wvMinute.setDefault(CalendarUtil.getMinute());
        } else {
            wvHour.setDefault(hour);
            wvMinute.setDefault(minute);
        }
    }

    /**
     * An empty title is ignored and the layout's own title stays.
     */
    public void setTitles(String head) {
        if (TextUtils.isEmpty(head)) {
            return;
        }
        NavigationView menu = (NavigationView) findViewById(R.id.dialog_time_menu);
        menu.setTitle(head);
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_time;
    }

    public interface OnTimeChangeListener {
        void onTimeChange(String hour, String minute);
    }

    private OnTimeChangeListener listener;

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }
}
