/*
 * A centered dialog with a title, body text and two buttons. The agree and disagree buttons run
 * listeners the caller sets, or dismiss the dialog when no listener is set. initData runs from
 * onCreate, looks up the four views and wires the buttons. The text setters write to those views
 * and do nothing until the lookups have run. The listeners are read at click time, so they can be
 * set before or after.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;

public class PerfectMedicineRecordDialog extends BaseDialog {
    private TextView agreeBtn;
    private TextView disagreeBtn;
    private TextView dialogContent;
    private TextView dialogTitle;

    private View.OnClickListener clickAgreeListener;
    private View.OnClickListener clickDisagreeListener;
    protected Activity activity;

    public PerfectMedicineRecordDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {

        agreeBtn = (TextView) findViewById(R.id.dialog_agree);
        disagreeBtn = (TextView) findViewById(R.id.dialog_disagree);
        dialogContent = (TextView) findViewById(R.id.dialog_content);
        dialogTitle = (TextView) findViewById(R.id.dialog_title);

        getWindow().setGravity(Gravity.CENTER);

        // A supplied listener replaces the default dismiss, so the listener has to close the
        // dialog itself if that is wanted.
        agreeBtn.setOnClickListener(view -> {
            if (clickAgreeListener != null) {
                clickAgreeListener.onClick(view);
            } else {
                dismiss();
            }
        });

        disagreeBtn.setOnClickListener(view -> {
            if (clickDisagreeListener != null) {
                clickDisagreeListener.onClick(view);
            } else {
                dismiss();
            }
        });

    }

    public void setClickAgreeListener(View.OnClickListener clickAgreeListener) {
        this.clickAgreeListener = clickAgreeListener;
    }

    public void setClickDisagreeListener(View.OnClickListener clickDisagreeListener) {
        this.clickDisagreeListener = clickDisagreeListener;
    }

    /**
     * Null or empty content clears the text to "" instead of keeping the previous value.
     */
    public void setDialogContent(CharSequence dialContent) {
        if (dialogContent == null) {
            return;
        }
        if (TextUtils.isEmpty(dialContent)) {
            dialogContent.setText("");
        } else {
            dialogContent.setText(dialContent);
        }
    }

    /**
     * Sets the disagree button's label; empty input clears it.
     */
    public void setCancelText(String cancelText) {
        if (disagreeBtn == null) {
            return;
        }
        if (TextUtils.isEmpty(cancelText)) {
            disagreeBtn.setText("");
        } else {
            disagreeBtn.setText(cancelText);
        }
    }

    /**
     * Sets the agree button's label, whatever the parameter is called; empty input clears it.
     */
    public void setSurelText(String cancelText) {
        if (agreeBtn == null) {
            return;
        }
        if (TextUtils.isEmpty(cancelText)) {
            agreeBtn.setText("");
        } else {
            agreeBtn.setText(cancelText);
        }
    }

    public void setDialogTitle(String s) {
        if (dialogTitle == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            dialogTitle.setText("");
        } else {
            dialogTitle.setText(s);
        }
    }

    @Override
    protected int initView() {
        return R.layout.dialog_mdeicine_record;
    }
}
