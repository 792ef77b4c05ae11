/*
 * Shows a centred dialog with a title, a message and agree and disagree buttons. Each button calls
 * its own caller-supplied listener when one is set, and otherwise closes the dialog. initData
 * binds the views and wires the buttons, and onCreate calls it after the base class's onCreate.
 * The text setters write directly into the bound views.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;

public class TitleHintDialog extends BaseDialog {

    protected Activity activity;

    private TextView dialogTitle;
    private TextView dialogContent;
    private TextView disagreeBtn;
    private TextView agreeBtn;

    /**
     * A listener here replaces the default dismiss for its button, so the dialog closes only if
     * the listener closes it.
     */
    private View.OnClickListener clickAgreeListener;
    private View.OnClickListener clickDisagreeListener;


    public TitleHintDialog(Activity context) {
        super(context, R.style.widgetDialogStyleRoundBg);
        this.activity = context;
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
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        agreeBtn.setOnClickListener(v -> {
            if (clickAgreeListener != null) {
                clickAgreeListener.onClick(v);
            } else {
                dismiss();
            }
        });
        disagreeBtn.setOnClickListener(v -> {
            if (clickDisagreeListener != null) {
                clickDisagreeListener.onClick(v);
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
     * dialogContent stays null until initData has run, so text set before the dialog is created is
     * dropped silently instead of failing. Null and empty input both clear the text.
     */
    public void setDialogContent(CharSequence charSequence) {
        if (dialogContent == null) {
            return;
        }
        if (TextUtils.isEmpty(charSequence)) {
            dialogContent.setText("");
        } else {
            dialogContent.setText(charSequence);
        }
    }

    /**
     * Same rule as setDialogContent: nothing happens before the views are bound, and null or empty
     * input clears the label.
     */
    public void setCancelText(String s) {
        if (disagreeBtn == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            disagreeBtn.setText("");
        } else {
            disagreeBtn.setText(s);
        }
    }

    /**
     * Sets the agree button's label, with the same null-view and empty-input handling as the other
     * setters.
     */
    public void setSurelText(String s) {
        if (agreeBtn == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            agreeBtn.setText("");
        } else {
            agreeBtn.setText(s);
        }
    }

    /**
     * Sets the title, with the same null-view and empty-input handling as the other setters.
     */
    public void setDialogTitle(String title) {
        if (dialogTitle == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            dialogTitle.setText("");
        } else {
            dialogTitle.setText(title);
        }
    }

    @Override
    protected int initView() {
        return R.layout.dialog_hint_dialog;
    }

}
