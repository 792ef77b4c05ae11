/*
 * Base for dialogs that sit at the bottom of the screen and span its full width. onCreate inflates
 * the subclass layout from initView, positions the window, and only then calls initData, so
 * subclasses can look up views there.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.jalvaza.hpatient.R;

import lib.quasar.util.DeviceUtil;

/**
 * 底部弹框
 */
public abstract class BaseBottomDialog extends Dialog {

    protected Activity activity;

    public BaseBottomDialog(Activity activity) {
        super(activity, R.style.widgetDialogStyle);
        this.activity = activity;
    }

    public BaseBottomDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Window gravity and size can only be set after setContentView has created the window
        // content.
        getWindow().setGravity(Gravity.BOTTOM);
        // Full device width and height wrapped to the content.
        getWindow().setLayout(initWidth(), LayoutParams.WRAP_CONTENT);
        initData();
    }

    private final int initWidth() {
        return DeviceUtil.getScreenWidth();
    }

    /**
     * 布局
     */
    protected abstract int initView();

    /**
     * 数据
     */
    protected abstract void initData();
}
