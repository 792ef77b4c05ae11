/*
 * Shows an update prompt with a title, details and two buttons. "Update now" and "later" each call
 * their own caller-supplied listener when one is set, and otherwise close the dialog. It extends
 * the platform Dialog directly, so onCreate sets the layout itself before binding views.
 * show(details, title) shows the dialog first so the views exist, then fills in the text.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

public class UpdateDialog extends Dialog {

    protected Activity activity;

    private TextView updateCurrent;
    private TextView updateLater;
    private TextView updateTitle;
    private TextView updateDetail;

    private View.OnClickListener clickAgreeListener;
    private View.OnClickListener clickDisagreeListener;

 
    public UpdateDialog(Activity context) {
        super(context, R.style.widgetDialogStyleRoundBg);
        this.activity = context;
    }

    /**
     * The platform runs onCreate on the first show, so the views below are only bound from that
     * point on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_msg);
        // 初始化操作
        initData();
    }

    protected void initData() {
        updateCurrent = (TextView) findViewById(R.id.current_update);
        updateLater = (TextView) findViewById(R.id.later_update);
        updateTitle = (TextView) findViewById(R.id.update_title);
        updateDetail = (TextView) findViewById(R.id.update_detail);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // 立即更新按钮
        updateCurrent.setOnClickListener(v -> {
            if (clickAgreeListener != null) {
                clickAgreeListener.onClick(v);
            } else {
                dismiss();
            }
        });
        // 以后在更新
        updateLater.setOnClickListener(v -> {
            if (clickDisagreeListener != null) {
                clickDisagreeListener.onClick(v);
            } else {
                dismiss();
            }
        });

    }

    public void show(String details, String title) {
        // show() comes first because the text views are only bound in onCreate. On a first show,
        // setting the text before showing would find them still null and skip them.
        show();
        if (updateTitle != null) {
            updateTitle.setText(title);
        }
        if (updateDetail != null) {
            updateDetail.setText(details);
        }
    }

    public void setClickAgreeListener(View.OnClickListener clickAgreeListener) {
        this.clickAgreeListener = clickAgreeListener;
    }

    public void setClickDisagreeListener(View.OnClickListener clickDisagreeListener) {
        this.clickDisagreeListener = clickDisagreeListener;
    }

}
