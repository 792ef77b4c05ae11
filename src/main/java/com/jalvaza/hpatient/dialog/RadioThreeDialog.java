/*
 * A three-wheel picker that reports to one listener while scrolling and on confirm. Each scroll
 * reports only the moved wheel's value, in that wheel's own slot, with the other two slots null
 * and scroll true. OK reports all three current texts with scroll false, then cancels. Back
 * dismisses without a final report.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import java.util.List;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.widget.wheel.WheelView;

public class RadioThreeDialog extends BaseDialog {

    private OnDialogChangeListener listener;

    public RadioThreeDialog(Activity hostActivity) {
        super(hostActivity);
    }

    @Override
    protected void initData() {

        final WheelView wheel1 = findViewById(R.id.dialog_radio_three_wheel1);
        final WheelView wheel2 = findViewById(R.id.dialog_radio_three_wheel2);
        final WheelView wheel3 = findViewById(R.id.dialog_radio_three_wheel3);

        // A listener tells which wheel moved by the one non-null argument. For example, a scroll
        // on the middle wheel arrives as (null, value, null, true).
        wheel1.setOnWheelChangeListener((position, change) -> {
            if (listener != null) {
                listener.onChange(change, null, null, true);
            }
        });
        wheel2.setOnWheelChangeListener((position, change) -> {
            if (listener != null) {
                listener.onChange(null, change, null, true);
            }
        });
        wheel3.setOnWheelChangeListener((position, change) -> {
            if (listener != null) {
                listener.onChange(null, null, change, true);
            }
        });

        findViewById(R.id.dialog_radio_three_back).setOnClickListener(v -> dismiss());
        // Reads the texts at confirm time, so the listener does not need to have stored values
        // sent while scrolling.
        findViewById(R.id.dialog_radio_three_ok).setOnClickListener(v -> {
            if (listener != null) {
                final String change1 = wheel1.getCurText();
                final String change2 = wheel2.getCurText();
                final String change3 = wheel3.getCurText();
                listener.onChange(change1, change2, change3, false);
            }
            cancel();
        });
    }

    /**
     * A null or empty list is skipped and that wheel keeps what it had, so callers can refresh one
     * or two wheels on their own.
     */
    public void setList(List<String> list1, List<String> list2, List<String> list3) {
        if (list1 != null && list1.size() > 0) {
            WheelView wheel = findViewById(R.id.dialog_radio_three_wheel1);
            wheel.setList(list1);
        }
        if (list2 != null && list2.size() > 0) {
            WheelView wheel = findViewById(R.id.dialog_radio_three_wheel2);
            wheel.setList(list2);
        }
        if (list3 != null && list3.size() > 0) {
            WheelView wheel = findViewById(R.id.dialog_radio_three_wheel3);
            wheel.setList(list3);
        }
    }

    /**
     * Empty input leaves the existing title unchanged.
     */
    public void setTitle(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        TextView view = findViewById(R.id.dialog_radio_three_title);
        if (view == null) {
            return;
        }
        view.setText(s);
    }

    public void setOnDialogChangeListener(OnDialogChangeListener l) {
        listener = l;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_radio_three;
    }

    public interface OnDialogChangeListener {
        void onChange(String change1, String change2, String change3, boolean scroll);
    }
}
