/*
 * Asks the user to choose between a left and a right button. The choice is reported to a
 * caller-supplied listener as a pair of flags, and then the dialog is cancelled. The setters
 * change the title text, the title colour and the button labels by looking up the views each time
 * they run.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;

public class WarningDialog extends BaseDialog {

    public interface OnDialogChangeListener {
        /**
         * Exactly one of the two flags is true, showing which button was pressed.
         */
        void onChange(boolean leftSelect, boolean rightSelect);
    }

    private OnDialogChangeListener listener;

    public WarningDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
    }

    @Override
    protected void initData() {
        findViewById(R.id.dialog_delete_single_left).setOnClickListener(v -> {
            if (listener != null) {
                listener.onChange(true, false);
            }
            // The dialog is cancelled after either button whether or not a listener is set, so any
            // cancel listener also fires.
            cancel();
        });

        findViewById(R.id.dialog_delete_single_right).setOnClickListener(v -> {
            if (listener != null) {
                listener.onChange(false, true);
            }
            cancel();
        });
    }

    /**
     * Unlike setTitles, this has no null check on the looked-up view.
     */
    public void setTitleColor(int color) {
        TextView dialogTitle = (TextView) findViewById(R.id.dialog_delete_single_title);
        dialogTitle.setTextColor(color);
    }

    public void setTitles(CharSequence title) {
        // A null or empty title is ignored, so the layout's existing title stays.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView dialogTitle = (TextView) findViewById(R.id.dialog_delete_single_title);
        if (dialogTitle == null) {
            return;
        }
        dialogTitle.setText(title);
    }

    /**
     * Sets both labels in one call. A null argument goes straight to setText.
     */
    public void setButton(String left, String right) {
        TextView leftText = (TextView) findViewById(R.id.dialog_delete_single_left);
        TextView rightText = (TextView) findViewById(R.id.dialog_delete_single_right);
        leftText.setText(left);
        rightText.setText(right);
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_warning;
    }
}
