/*
 * Detects the soft keyboard by watching a root view's bottom edge, and calls keybordOpen or
 * keybordClose when that edge moves by more than a third of the screen height. A subclass must
 * call setRootView before onResume, or no listener is attached. onCreate also builds the presenter
 * from the subclass's generic type argument and then runs initDataLocal and initDataNet.
 * onBackPressed releases the presenter through recycler().
 */
package com.jalvaza.hpatient.module.home_input_daily;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.ParameterizedType;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.base.frame.BasePresenter;
import lib.quasar.util.LogUtil;

/**
 * 键盘监听，覆盖Activity
 */
public abstract class KeybordListenerActivity<T extends BasePresenter> extends BaseActivity<T> implements View.OnLayoutChangeListener {

    //输入法键盘
    private int keyHeight = 0;
    // 内容布局
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The threshold is measured before the presenter is built, so it is set even if the
        // reflection below fails.
        setKeyHeight();

        try {
            // The cast only works when the runtime class directly extends this class with a
            // concrete type argument. Otherwise the exception is caught and logged below, and
            // initDataLocal and initDataNet are skipped.
            Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            mPresenter = clazz.newInstance();
            initDataLocal();
            initDataNet();
        } catch (Exception e) {
            LogUtil.e("BaseActivity", "onCreate ==> exception = " + e.getMessage(), e);
        }
    }

    private void setKeyHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(dm);

        // For example, a 1920-pixel-high display gives a threshold of 640 pixels, which the bottom
        // edge must move past.
        keyHeight = dm.heightPixels / 3;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is attached on each resume, so rootView has to be set by then.
        if (rootView != null) {
            rootView.addOnLayoutChangeListener(this);
        } else {
            Log.e("Kestrel", "rootView为null,请设置rootView");
        }
    }

    /**
     * 设置跟布局，根布局为DecorView，而其子布局为android.R.id.content
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 屏幕变化监听，由于键盘出现不改变布局大小，只是被键盘所覆盖，所以跟键盘高度对比得出是否出现键盘
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        System.out.println(oldLeft + " " + oldTop + " " + oldRight + " " + oldBottom);
        System.out.println(left + " " + top + " " + right + " " + bottom);

        // A zero on either side means a first or collapsed layout, and no keyboard is reported.
        // The bottom moving up by more than keyHeight means the keyboard opened; for example, 1920
        // to 1100 is a change of 820, which is more than 640.
        if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight)) {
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

    @Override
    public void onBackPressed() {
        // mPresenter stays null when reflection in onCreate failed, so the check avoids a
        // NullPointerException.
        if (mPresenter != null) {
            mPresenter.recycler();
        }
        super.onBackPressed();
    }
}
