package com.jalvaza.hpatient.module.home_daily.daily.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import lib.quasar.base.frame.BaseFragment;
import lib.quasar.base.frame.BasePresenter;

/**
 * 键盘监听，覆盖Fragment（KeybordListenerActivity 的 Fragment 版）
 */
public abstract class KeybordListenerFragment<T extends BasePresenter> extends BaseFragment<T> implements View.OnLayoutChangeListener {

    //输入法键盘
    private int keyHeight = 0;
    // 内容布局
    private View rootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        keyHeight = dm.heightPixels / 3;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            rootView.addOnLayoutChangeListener(this);
        } else {
            Log.e("Kestrel", "rootView为null,请设置rootView");
        }
    }

    /**
     * 设置跟布局
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 屏幕变化监听，跟键盘高度对比得出是否出现键盘
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            keybordOpen();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            keybordClose();
        }
    }

    /**
     * 键盘开启监听
     * 关闭监听
     */
    public abstract void keybordOpen();

    public abstract void keybordClose();
}
