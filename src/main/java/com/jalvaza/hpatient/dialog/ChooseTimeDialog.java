/*
 * Shows a dialog with two text fields, an upper value and a lower value, each under a caption set
 * by setMenuName. Tapping a field does not edit it; it calls onTop or onBottom on the registered
 * listener, so the listener can get a value and write it back through setTop or setBottom.
 * Confirming reads both fields and passes them to onChange, and the back button just closes the
 * dialog.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.context.BaseApp;
import lib.quasar.util.ToastUtil;

public class ChooseTimeDialog extends BaseDialog {
    public ChooseTimeDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
    }

    @Override
    protected void initData() {
        findViewById(R.id.dialog_assay_reference_back).setOnClickListener(v -> dismiss());
        // Taps on either field go only to the listener; with no listener set they do nothing and
        // the dialog stays open.
        findViewById(R.id.dialog_assay_reference_max).setOnClickListener(v -> {
            if (listener != null) listener.onTop();
        });
        findViewById(R.id.dialog_assay_reference_min).setOnClickListener(v -> {
            if (listener != null) listener.onBottom();
        });
        findViewById(R.id.dialog_assay_reference_ok).setOnClickListener(v -> {
            if (listener != null) {
                // Both fields are read from the views when confirm is pressed, so values written
                // by setTop or setBottom after creation are included; one of the two strings
                // passed to onChange may still be empty.
                TextView max = (TextView) findViewById(R.id.dialog_assay_reference_max);
                TextView min = (TextView) findViewById(R.id.dialog_assay_reference_min);
                String top = max.getText().toString().trim();
                String bottom = min.getText().toString().trim();

                // Only report when at least one bound was entered
                if (!TextUtils.isEmpty(top) || !TextUtils.isEmpty(bottom)) {
                    listener.onChange(top, bottom);
                }
            }
            // The dialog closes on confirm whether or not anything was reported.
            dismiss();
        });
    }

    public void setMenuName(String menu1, String menu2) {
        ((TextView) findViewById(R.id.dialog_assay_reference_name1)).setText(menu1);
        ((TextView) findViewById(R.id.dialog_assay_reference_name2)).setText(menu2);
    }


    public void setTop(String top) {
        ((TextView) findViewById(R.id.dialog_assay_reference_max)).setText(top);
    }

    public void setTopHint(String top) {
        ((TextView) findViewById(R.id.dialog_assay_reference_max)).setHint(top);
    }

    public void setBottom(String bottom) {
        ((TextView) findViewById(R.id.dialog_assay_reference_min)).setText(bottom);
    }

    public void setBottomHint(String bottom) {
        ((TextView) findViewById(R.id.dialog_assay_reference_min)).setHint(bottom);
    }

    private final void toast(int resId) {
        String toast = BaseApp.getContext().getResources().getString(resId);
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        ToastUtil.showCenterToast(toast);
    }

    private OnDialogChangeListener listener;

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    public static interface OnDialogChangeListener {
        void onTop();

        void onBottom();

        void onChange(String top, String bottom);
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_text_double;
    }
}
