/*
 * A single-wheel picker whose list, start index, loop mode and title are set by the caller. The
 * navigation bar's back action goes through onBackPressed. Its confirm action takes the text at
 * the wheel's selected position, passes it to the listener and cancels.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;

import com.jalvaza.hpatient.R;

import java.util.List;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.widget.menu.NavigationView;
import lib.quasar.widget.wheel.WheelView;

public final class RadioDialog extends BaseDialog {

    private OnDialogChangeListener listener;

    public RadioDialog(Activity hostActivity) {
        super(hostActivity);
    }

    @Override
    protected void initData() {

        NavigationView navigationView = findViewById(R.id.layout_dialog_type_menu);
        navigationView.setOnNavigationChangeListener((back, confirm) -> {
            if (back) {
                onBackPressed();
            } else if (confirm) {
                if (listener != null) {
                    final WheelView wheel = findViewById(R.id.dialog_radio_wheel);
                    // The reported value is the list entry at the selected position, so the wheel
                    // must already hold a list when confirm is pressed.
                    final String change = wheel.getList().get(wheel.getSelectPosition());
                    listener.onChange(change);
                }
                cancel();
            }
        });
    }

    public void setTitle(String s) {
        NavigationView view = findViewById(R.id.layout_dialog_type_menu);
        if (view == null) {
            return;
        }
        view.setTitle(s);
    }

    /**
     * Starts the wheel at index 0.
     */
    public void setList(List<String> list) {
        setList(list, 0);
    }

    /**
     * Does nothing if the wheel view is not found.
     */
    public void setList(List<String> list, int index) {
        WheelView view = findViewById(R.id.dialog_radio_wheel);
        if (view == null) {
            return;
        }
        view.setList(list, index);
    }

    public void setLoop(boolean loop) {
        WheelView view = findViewById(R.id.dialog_radio_wheel);
        view.setLoop(loop);
    }

    public void setOnMethodChangeListener(OnDialogChangeListener l) {
        listener = l;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_radio;
    }

    public interface OnDialogChangeListener {
        void onChange(String change);
    }
}
