/*
 * Shows a bottom sheet with two wheels side by side. While either wheel scrolls, the registered
 * listener gets that wheel's text with the other side null and scrolling set to true. The OK
 * button sends both wheels' current texts with scrolling false and then cancels the dialog. The
 * back button closes it without a callback. The constructor sets the layout and wires everything,
 * so setList can be called right after construction.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;

import com.jalvaza.hpatient.R;

import java.util.List;

import lib.quasar.widget.wheel.WheelView;

/**
 * 双轮播选择框
 */
public class WheelDoubleDialog extends Dialog {

    public interface OnDialogChangeListener {
        /**
         * scrolling is true for live wheel moves, where one of the items is null, and false for
         * the final confirmed pair.
         */
        void onChange(String leftItem, String rightItem, boolean scrolling);
    }

    private OnDialogChangeListener listener;

    public WheelDoubleDialog(Activity activity) {
        super(activity, R.style.widgetBottomToCenterDialogStyle);
        setContentView(R.layout.layout_dialog_wheel_double);
        // Makes the window full width and only as tall as its content, then pins it to the bottom
        // of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // 初始化
        initData();
    }

    protected void initData() {
        // Lets a touch outside close the dialog, which also reports nothing to the listener.
        setCanceledOnTouchOutside(true);
        final WheelView leftWheelView = (WheelView) findViewById(R.id.dialog_radio_double_left);
        final WheelView rightWheelView = (WheelView) findViewById(R.id.dialog_radio_double_right);

        // 滚动监听
        leftWheelView.setOnWheelChangeListener((pos, text) -> {
            if (listener != null) {
                listener.onChange(text, null, true);
            }
        });

        rightWheelView.setOnWheelChangeListener((pos, text) -> {
            if (listener != null) {
                listener.onChange(null, text, true);
            }
        });


        findViewById(R.id.dialog_radio_double_back).setOnClickListener(v -> {
            dismiss();
        });

        // The confirmed pair is read from the wheels only at this moment, so scroll callbacks that
        // came earlier do not change what is sent.
        findViewById(R.id.dialog_radio_double_ok).setOnClickListener(v -> {
            if (listener != null) {
                String left = leftWheelView.getCurText();
                String right = rightWheelView.getCurText();
                listener.onChange(
                        left,
                        right, false);
            }
            // The dialog is cancelled even when no listener is set.
            cancel();
        });
    }

    public void setList(List<String> lefts, List<String> rights) {
        // A null or empty list leaves that wheel's existing items unchanged, so one side can be
        // updated alone.
        if (lefts != null && lefts.size() > 0) {
            final WheelView leftWheelView = (WheelView) findViewById(R.id.dialog_radio_double_left);
            leftWheelView.setList(lefts);
        }
        if (rights != null && rights.size() > 0) {
            final WheelView rightWheelView = (WheelView) findViewById(R.id.dialog_radio_double_right);
            rightWheelView.setList(rights);
        }
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

}
