/*
 * Shows a rounded alert with two title lines and left, middle and right buttons. Each button
 * reports to an optional listener and then cancels the dialog. Callers set the texts and the
 * listener, may hide the middle button, and get the choice back as two booleans.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.context.BaseApp;

/**
 * 警告弹框
 */
public class AlertDialog extends BaseDialog {
    private OnDialogChangeListener listener;

    public AlertDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyleRoundBg);
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_alert;
    }

    @Override
    protected void initData() {
        // Each button reports first and then cancels. Left gives (true, false), middle (false,
        // false) and right (false, true), so neither flag set means the middle choice.
        findViewById(R.id.dialog_delete_single_left).setOnClickListener(view -> {
            if (listener != null) listener.onChange(true, false);
            cancel();
        });
        findViewById(R.id.dialog_delete_single_middle).setOnClickListener(view -> {
            if (listener != null) listener.onChange(false, false);
            cancel();
        });
        findViewById(R.id.dialog_delete_single_right).setOnClickListener(view -> {
            if (listener != null) listener.onChange(false, true);
            cancel();
        });
    }

    public void setTitles(CharSequence text) {
        // Null or empty text, or a layout without this view, leaves the title as it was.
        if (TextUtils.isEmpty(text)) return;
        TextView title = findViewById(R.id.dialog_delete_single_title);
        if (title == null) return;
        title.setText(text);
    }

    public void setMiddleGone() {
        findViewById(R.id.dialog_delete_single_middle).setVisibility(View.GONE);
    }

    public void setTopTitles(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        TextView titleTop = findViewById(R.id.dialog_top_title);
        if (titleTop == null) return;
        titleTop.setText(text);
    }

    /**
     * Unlike the title setters, this has no empty-text or missing-view check. It also recolors the
     * right button with the theme color on each call.
     */
    public void setButton(String left, String right) {
        TextView leftTv = findViewById(R.id.dialog_delete_single_left);
        TextView rightTv = findViewById(R.id.dialog_delete_single_right);
        leftTv.setText(left);
        rightTv.setText(right);
        rightTv.setTextColor(BaseApp.getColors(R.color.color_bg_theme));
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    public interface OnDialogChangeListener {
        void onChange(boolean left, boolean right);
    }
}
