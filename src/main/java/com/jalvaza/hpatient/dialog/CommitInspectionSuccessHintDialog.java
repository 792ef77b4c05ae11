/*
 * Displays a fixed success notice whose only button dismisses it; the dialog can also be closed
 * with the back key or by touching outside it, both enabled in initData.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;

public class CommitInspectionSuccessHintDialog extends BaseDialog {

    protected Activity activity;


    private TextView userKnowBtn;

    public CommitInspectionSuccessHintDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
        this.activity = activity;
    }

    @Override
    protected int initView() {
        return R.layout.dialog_commit_inspection_success;
    }

    @Override
    protected void initData() {
        // The button is kept in a field but is only used here to attach the dismiss action.
        userKnowBtn = ((TextView) findViewById(R.id.know_btn));
        userKnowBtn.setOnClickListener((View v) -> {
            dismiss();
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
