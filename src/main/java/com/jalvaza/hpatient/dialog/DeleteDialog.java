/*
 * Shows a confirm prompt with a message and two buttons whose texts and actions the caller can
 * replace. Views are looked up in initData, which onCreate runs after the base setup. The setters
 * write into those views, so setDialogContent, setCancelText and setSurelText have no effect until
 * the dialog has been created. Each button runs the caller's listener if one is set and otherwise
 * just dismisses.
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

/**
 * Dialog：用户删除提示框
 */
public class DeleteDialog extends BaseDialog {

    protected Activity activity;


    private TextView dialogContent;
    private TextView agreeBtn;
    private TextView disagreeBtn;

    private View.OnClickListener clickAgreeListener;
    private View.OnClickListener clickDisagreeListener;


    public DeleteDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
        this.activity = activity;
    }

    @Override
    protected int initView() {
        return R.layout.dialog_delete;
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
        // The dialog window is placed at the centre of the screen.
        getWindow().setGravity(Gravity.CENTER);

        // A supplied listener replaces the default dismissal entirely, so the dialog stays open
        // unless that listener closes it.
        agreeBtn.setOnClickListener((View v) -> {
            if (null != clickAgreeListener) {
                clickAgreeListener.onClick(v);
            } else {
                dismiss();
            }
        });
        disagreeBtn.setOnClickListener((View v) -> {
            if (null != clickDisagreeListener) {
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
     * 设置对话框的显示内容
     */
    public void setDialogContent(CharSequence contents) {

        // Returns silently when called before initData has assigned the view; the text is not kept
        // anywhere for later.
        if (null == dialogContent) {
            return;
        }

        // Null or empty content clears the view instead of leaving earlier text in place.
        if (TextUtils.isEmpty(contents)) {
            dialogContent.setText("");
        } else {
            dialogContent.setText(contents);

        }
    }

    /**
     * 设置取消文字
     */
    public void setCancelText(CharSequence contents) {

        if (null == disagreeBtn) {
            return;
        }

        if (TextUtils.isEmpty(contents)) {
            disagreeBtn.setText("");
        } else {
            disagreeBtn.setText(contents);

        }
    }


    /**
     * 设置确定文字
     */
    public void setSurelText(CharSequence contents) {

        if (null == agreeBtn) {
            return;
        }

        if (TextUtils.isEmpty(contents)) {
            agreeBtn.setText("");
        } else {
            agreeBtn.setText(contents);

        }
    }

}
