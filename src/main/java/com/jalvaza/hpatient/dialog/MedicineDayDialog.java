/*
 * Lets the user pick a medication duration from radio buttons or type a custom number of days, and
 * reports the chosen text to a listener. mText starts from a string resource and follows the last
 * choice: a checked button's label, or the typed text with a day suffix. Typing in the input or
 * focusing it checks the custom button box9, which keeps the group and the field in step. OK goes
 * through cancel, which reports mText, while back goes through dismiss, which closes without
 * reporting.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.util.InputUtil;
import lib.quasar.widget.group.RadioGroup;

/**
 * 服药天数
 */
public class MedicineDayDialog extends BaseDialog implements TextWatcher {
    private OnDayChangeListener listener;
    /**
     * Field initializers run after the superclass constructor, so getContext already works here.
     */
    private String mText = getContext().getResources().getString(R.string.dialog_medicine_day_long);

    public MedicineDayDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        findViewById(R.id.layout_dialog_medicine_day_ok).setOnClickListener(view -> cancel());

        findViewById(R.id.layout_dialog_medicine_day_back).setOnClickListener(view -> dismiss());

        EditText mInput = findViewById(R.id.dialog_medicine_day_input);
        RadioGroup mGroup = findViewById(R.id.dialog_medicine_day_group);
        // Checking box9 moves focus and the keyboard to the input without changing mText. Any
        // other button supplies its trimmed label as the value.
        mGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.dialog_medicine_day_box9) {
                mInput.requestFocus();
                InputUtil.openKeybord(mInput);
            } else {
                mInput.clearFocus();
                InputUtil.closeKeybord(mInput);
                mText = ((RadioButton) findViewById(checkedId)).getText().toString().trim();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        EditText mInput = findViewById(R.id.dialog_medicine_day_input);
        // The watcher is added on each show and removed in cancel.
        mInput.addTextChangedListener(this);
        // Focusing the input selects the custom button even before anything is typed.
        mInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) return;
            RadioGroup mGroup = findViewById(R.id.dialog_medicine_day_group);
            mGroup.check(R.id.dialog_medicine_day_box9);
        });
    }

    @Override
    public void cancel() {
        EditText mInput = findViewById(R.id.dialog_medicine_day_input);
        mInput.removeTextChangedListener(this);
        if (listener != null) {
            listener.onDayChange(mText);
        }
        super.cancel();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, typing "14" stores "14" followed by the suffix, and an empty field yields
        // only the suffix.
        mText = s.toString().trim() + "天";
        RadioGroup mGroup = findViewById(R.id.dialog_medicine_day_group);
        mGroup.check(R.id.dialog_medicine_day_box9);
    }

    public void setOnDayChangeListener(OnDayChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_medicine_day;
    }

    public interface OnDayChangeListener {
        void onDayChange(String day);
    }
}
