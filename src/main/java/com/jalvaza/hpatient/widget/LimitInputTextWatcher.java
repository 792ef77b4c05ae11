package com.jalvaza.hpatient.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入限制：只保留中文、字母和数字，其余字符输入后即被删去
 */
public class LimitInputTextWatcher implements TextWatcher {

    private static final String REGEX = "[^a-zA-Z0-9\u4E00-\u9FA5]";
    private final EditText editText;

    public LimitInputTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String input = editable.toString();
        String clean = input.replaceAll(REGEX, "");
        if (!input.equals(clean)) {
            editText.setText(clean);
            editText.setSelection(clean.length());
        }
    }
}
