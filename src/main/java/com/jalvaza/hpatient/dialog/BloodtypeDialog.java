/*
 * Lets the user pick one of eight fixed blood-type labels on a wheel and reports the chosen label
 * when the dialog closes. The selection lives in mText, which starts at the first label and is
 * updated by the wheel listener that show installs.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.view.View;

import com.jalvaza.hpatient.R;

import java.util.Arrays;
import java.util.List;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.widget.wheel.WheelView;

/**
 * 血型选择对话框
 */
public class BloodtypeDialog extends BaseDialog implements View.OnClickListener {

    private final List<String> mData = Arrays.asList("A型, RH阳性", "A型, RH阴性", "B型, RH阳性", "B型, RH阴性", "AB型, RH阳性", "AB型, RH阴性", "O型, RH阳性", "O型, RH阴性");
    private String mText;
    private OnDialogChangeListener listener;

    public BloodtypeDialog(Activity activity) {
        super(activity);
        // If the wheel is never moved, dismiss reports this first entry.
        mText = mData.get(0);
    }

    @Override
    public void show() {
        super.show();
        // The wheel listener is attached only when a listener already exists, so
        // setOnDialogChangeListener must be called before show or selections are not tracked.
        if (null == listener) {
            return;
        }
        WheelView wheel = (WheelView) findViewById(R.id.layout_dialog_bloodtype_wheel);
        if (null != wheel) {
            wheel.setOnWheelChangeListener((position, text) -> {
                mText = text;
            });
        }
    }

    @Override
    public void dismiss() {
        // Both the back and OK buttons call dismiss, and Android's Dialog.cancel also ends in
        // dismiss, so every way of closing reports the current label.
        if (null != listener) {
            listener.onDialogChange(mText);
        }
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected void initData() {
        findViewById(R.id.layout_dialog_bloodtype_back).setOnClickListener(this);
        findViewById(R.id.layout_dialog_bloodtype_ok).setOnClickListener(this);
        WheelView wheel = (WheelView) findViewById(R.id.layout_dialog_bloodtype_wheel);
        if (null != wheel) {
            // The wheel list is filled once here, while the listener for it is attached later in
            // show.
            wheel.setList(mData);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_dialog_bloodtype_back:
                dismiss();
                break;
            case R.id.layout_dialog_bloodtype_ok:
                dismiss();
                break;
        }
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_bloodtype;
    }

    public interface OnDialogChangeListener {
        void onDialogChange(String bloodtype);
    }
}
