/*
 * A wheel picker for a qualitative test result. The wheel shows the labels in mData1. Confirming
 * goes through cancel, which reports the value at the same index in mData2 to the listener. The
 * back button dismisses without reporting.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import java.util.Arrays;
import java.util.List;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.widget.wheel.WheelView;

/**
 * 选择定性
 */
public class QualitativeDialog extends BaseDialog {

    private final List<String> mData1 = Arrays.asList("无", "(阴性)--", "微量或者+-", "1+或者+", "2+或者++", "3+或者+++", "4+或者++++");
    /**
     * This list lines up with mData1 by index, so both must keep the same length and order.
     * Picking position 3 ("1+或者+") reports "1", and position 0 ("无") reports an empty string.
     */
    private final List<String> mData2 = Arrays.asList("", "0", "0.5", "1", "2", "3", "4");

    private QualitativeDialog.OnDialogChangeListener listener;

    public QualitativeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {

        findViewById(R.id.dialog_qualitative_back).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_qualitative_ok).setOnClickListener(v -> cancel());

        final WheelView wheel = findViewById(R.id.dialog_qualitative_wheel);
        wheel.setLoop(false);
        wheel.setList(mData1);

    }

    /**
     * Any cancel reports the current pick before closing, not only the OK button. The platform's
     * back handling also goes through cancel.
     */
    @Override
    public void cancel() {
        if (listener != null) {
            WheelView wheel = findViewById(R.id.dialog_qualitative_wheel);
            if (wheel != null) {
                final int position = wheel.getSelectPosition();
                listener.onChange(mData2.get(position));
            }
        }
        super.cancel();
    }

    public void setTitle(String s) {
        TextView view = findViewById(R.id.dialog_qualitative_title);
        if (view == null) {
            return;
        }
        view.setText(s);
    }

    public void setOnDialogChangeListener(QualitativeDialog.OnDialogChangeListener l) {
        listener = l;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_qualitative;
    }

    public interface OnDialogChangeListener {
        void onChange(String change);
    }
}
