/*
 * Shows a single message with one button that cancels the dialog.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;

public class HintAlertDialog extends BaseDialog {
    public HintAlertDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
    }

    @Override
    protected void initData() {
        findViewById(R.id.dialog_delete_single_right).setOnClickListener(v -> cancel());
    }

    /**
     * Null or empty messages are ignored, so the layout's existing text stays; the call also does
     * nothing before the dialog's views exist.
     */
    public void setsMsg(CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        TextView text = (TextView) findViewById(R.id.dialog_msg);
        if (text == null) {
            return;
        }
        text.setText(msg);
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_alert_hint;
    }
}
