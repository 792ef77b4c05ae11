/*
 * A bottom dialog offering two phone entries and a dismiss entry. Tapping tv_phone_zhang runs the
 * agree listener and tapping tv_phone_hu runs the disagree listener. With no listener set, either
 * tap just dismisses the dialog. The dismiss entry cancels it.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

public class PhoneDialog extends BaseBottomDialog {
    private View.OnClickListener clickAgreeListener;
    private View.OnClickListener clickDisagreeListener;
    private Activity activity;
    private TextView phone_zhang;
    private TextView phone_hu;

    public PhoneDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
        this.activity = activity;
    }

    @Override
    protected void initData() {
        findViewById(R.id.tv_phone_dismiss).setOnClickListener(view -> cancel());
        phone_zhang = (TextView) findViewById(R.id.tv_phone_zhang);
        phone_hu = (TextView) findViewById(R.id.tv_phone_hu);

        // Once a listener is set it takes over from dismissing, so closing the dialog is then up
        // to the caller.
        phone_zhang.setOnClickListener(view -> {
            if (clickAgreeListener != null) {
                clickAgreeListener.onClick(view);
            } else {
                dismiss();
            }
        });
        phone_hu.setOnClickListener(view -> {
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



    @Override
    protected int initView() {
        return R.layout.layout_dialog_phone;
    }

    public void setsMsg(CharSequence charSequence) {
    }
}
