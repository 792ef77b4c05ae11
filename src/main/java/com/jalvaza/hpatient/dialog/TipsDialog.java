/*
 * Shows a tips dialog. The close button cancels it. The top image is passed to a caller-supplied
 * listener when one is set, and otherwise simply dismisses the dialog.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.view.View;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;

public class TipsDialog extends BaseDialog {

    /**
     * When set, this replaces the default dismiss, so the dialog stays open unless the listener
     * closes it.
     */
    private View.OnClickListener clickAgreeListener;

    public TipsDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
    }

    @Override
    protected void initData() {
        findViewById(R.id.dialog_delete_single_right).setOnClickListener(v -> {
            // Uses cancel instead of dismiss, so any cancel listener registered on the dialog also
            // fires.
            cancel();
        });
        findViewById(R.id.iv_top).setOnClickListener(v -> {
            if (clickAgreeListener != null) {
                clickAgreeListener.onClick(v);
            } else {
                dismiss();
            }
        });
    }

    public void setsMsg(CharSequence msg) {
    }

    public void setClickAgreeListener(View.OnClickListener clickAgreeListener) {
        this.clickAgreeListener = clickAgreeListener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_tips;
    }
}
