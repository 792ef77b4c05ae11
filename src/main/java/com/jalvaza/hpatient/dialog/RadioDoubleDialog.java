/*
 * A two-wheel picker that reports to one listener both while scrolling and on confirm. A scroll on
 * either wheel sends that wheel's value, with the other slot null and scroll true. OK sends both
 * wheels' current texts with scroll false, then cancels. Back dismisses without a final report.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import java.util.List;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.widget.wheel.WheelView;

public class RadioDoubleDialog extends BaseDialog {

    private OnDialogChangeListener listener;

    public RadioDoubleDialog(Activity hostActivity) {
        super(hostActivity);
    }

    @Override
    protected void initData() {

        final WheelView wheel1 = findViewById(R.id.dialog_radio_double_left);
        final WheelView wheel2 = findViewById(R.id.dialog_radio_double_right);

        // The null in the other slot shows which wheel moved, so a listener must handle null
        // values when scroll is true.
        wheel1.setOnWheelChangeListener((position, change) -> {
            if (listener != null) {
                listener.onChange(change, null, true);
            }
        });
        wheel2.setOnWheelChangeListener((position, change) -> {
            if (listener != null) {
                listener.onChange(null, change, true);
            }
        });

        findViewById(R.id.dialog_radio_double_back).setOnClickListener(v -> dismiss());
        // Reads both texts at confirm time, so the listener does not need to have stored values
        // sent while scrolling.
        findViewById(R.id.dialog_radio_double_ok).setOnClickListener(v -> {
            if (listener != null) {
                final String change1 = wheel1.getCurText();
                final String change2 = wheel2.getCurText();
                listener.onChange(change1, change2, false);
            }
            cancel();
        });
    }

    /**
     * A null or empty list leaves that wheel's current contents unchanged, so one side can be
     * updated without the other.
     */
    public void setList(List<String> list1, List<String> list2) {
        if (list1 != null && list1.size() > 0) {
            WheelView wheel = findViewById(R.id.dialog_radio_double_left);
            wheel.setList(list1);
        }
        if (list2 != null && list2.size() > 0) {
            WheelView wheel = findViewById(R.id.dialog_radio_double_right);
            wheel.setList(list2);
        }
    }

    /**
     * An empty title is ignored and the layout's text stays.
     */
    public void setTitle(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        TextView view = findViewById(R.id.dialog_radio_double_title);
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
        return R.layout.layout_dialog_radio_double;
    }

    public interface OnDialogChangeListener {
        void onChange(String change1, String change2, boolean scroll);
    }
}
