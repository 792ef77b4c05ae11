/*
 * Collects one free-text message and hands the trimmed text to a listener on confirm. show focuses
 * the input and opens the keyboard, and dismiss closes the keyboard first. Cancel closes the
 * dialog directly. Confirm runs the listener and then closes through cancel, and the framework's
 * cancel ends in the overridden dismiss.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.util.InputUtil;
import lib.quasar.widget.menu.NavigationView;

public class MessageDialog extends BaseDialog {
    private OnDialogChangeListener listener;

    public MessageDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        NavigationView menu = findViewById(R.id.dialog_message_menu);
        menu.setOnNavigationChangeListener((isCancel, isConfirm) -> {
            if (isCancel) {
                dismiss();
            } else if (isConfirm) {
                if (listener != null) {
                    EditText mInput = findViewById(R.id.dialog_message_input);
                    String mText = mInput.getText().toString().trim();
                    // Blank input, such as only spaces, is not reported, but the dialog still
                    // closes below.
                    if (!TextUtils.isEmpty(mText)) {
                        listener.onSucc(mText);
                    }
                }
                cancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        EditText mInput = findViewById(R.id.dialog_message_input);
        if (mInput == null) {
            return;
        }
        mInput.requestFocus();
        InputUtil.openKeybord(mInput);
    }

    @Override
    public void dismiss() {
        EditText mInput = findViewById(R.id.dialog_message_input);
        if (mInput != null) {
            InputUtil.closeKeybord(mInput);
        }
        super.dismiss();
    }

    public void setInput(String input) {
        // Null or empty text leaves the field as it is. Otherwise the cursor goes after the last
        // character.
        if (TextUtils.isEmpty(input)) return;
        EditText mInput = findViewById(R.id.dialog_message_input);
        if (mInput == null) {
            return;
        }
        mInput.setText(input);
        mInput.setSelection(input.length());
    }

    public void setTitle(String title) {
        // A null or empty title keeps the current one.
        if (TextUtils.isEmpty(title)) return;
        NavigationView menu = findViewById(R.id.dialog_message_menu);
        menu.setTitle(title);
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_message;
    }

    public interface OnDialogChangeListener {
        void onSucc(String text);
    }
}
