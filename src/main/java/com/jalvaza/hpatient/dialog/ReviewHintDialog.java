/*
 * Shows a centred dialog with a hint text and two buttons. The confirm button always closes it.
 * The no-hint button is handed to a caller-supplied listener when one is set, and otherwise also
 * closes it. initData looks up the views and wires the buttons, and onCreate calls it after the
 * base class's onCreate.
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

public class ReviewHintDialog extends BaseDialog {

    protected Activity activity;

    private TextView btnSure;
    private TextView hintContent;
    private TextView btnNoHint;

    /**
     * When set, this replaces the default dismiss for the no-hint button, so the dialog stays open
     * unless the listener closes it.
     */
    private View.OnClickListener clickDisagreeListener;

    public ReviewHintDialog(Activity context) {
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
        hintContent = findViewById(R.id.hint_content);
        btnSure = findViewById(R.id.sure_dismiss);
        btnNoHint = findViewById(R.id.no_hint);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        btnSure.setOnClickListener(v -> dismiss());
        btnNoHint.setOnClickListener(v -> {
            if (clickDisagreeListener != null) {
                clickDisagreeListener.onClick(v);
            } else {
                dismiss();
            }
        });
    }

    public void setClickDisagreeListener(View.OnClickListener clickDisagreeListener) {
        this.clickDisagreeListener = clickDisagreeListener;
    }

    /**
     * 显示提示语
     */
    public void showHintContent(String hint) {
        // A null or empty hint is ignored, so the layout's existing text stays. hintContent is
        // only assigned in initData, so call this after the dialog has been created.
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        hintContent.setText(hint);
    }

    @Override
    protected int initView() {
        // Layout resource id handed to the base class through this override.
        return R.layout.dialog_review_hint;
    }

}
