/*
 * Text-entry popup that pre-fills a formatted request message using the signed-in user's real
 * name, opens the soft keyboard on show and closes it on dismiss. OK sends the trimmed text to the
 * listener only when it is not empty, and both buttons close the dialog through cancel.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.db.manager.DBManager;
import lib.quasar.util.InputUtil;
import lib.quasar.widget.edit.CheckEditText;

public class ChatDialog extends BaseDialog {

    private OnDialogChangeListener listener;

    public ChatDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        findViewById(R.id.dialog_chat_ok).setOnClickListener(v -> {
            if (null != listener) {
                CheckEditText inputEdit = (CheckEditText) findViewById(R.id.dialog_chat_input);
                if (null != inputEdit) {
                    String text = inputEdit.getText().toString().trim();
                    // Blank or whitespace-only text is never delivered, but the dialog still
                    // closes below.
                    if (!TextUtils.isEmpty(text)) {
                        listener.onDialogChange(text);
                    }
                }
            }
            // Android's Dialog.cancel ends in dismiss, so the keyboard is closed on this path as
            // well.
            cancel();
        });
        findViewById(R.id.dialog_chat_back).setOnClickListener(v -> {
            cancel();
        });
    }

    @Override
    public void show() {
        super.show();
        EditText editText = (EditText) findViewById(R.id.dialog_chat_input);
        if (null != editText) {
            // Reads the user model from DBManager on every show, so the pre-filled text is rebuilt
            // and any earlier edit is replaced.
            String realName = DBManager.getInstance().syncGetUserModel().getReal_name();
            editText.setText(getContext().getResources().getString(R.string.dialog_chat_apply, realName));
        }
        CheckEditText inputEdit = (CheckEditText) findViewById(R.id.dialog_chat_input);
        if (null == inputEdit) {
            return;
        }
        // Focus must be on the field before the keyboard is opened for it.
        inputEdit.requestFocus();
        InputUtil.openKeybord(inputEdit);
    }

    @Override
    public void dismiss() {
        CheckEditText inputEdit = (CheckEditText) findViewById(R.id.dialog_chat_input);
        if (null != inputEdit) {
            // The keyboard is closed before the window goes away, while the input view is still
            // attached.
            InputUtil.closeKeybord(inputEdit);
        }
        super.dismiss();
    }

    /**
     * 设置标题
     */
    public final void setTitie(String title) {
        TextView nameText = (TextView) findViewById(R.id.dialog_input_single_title);
        if (null == nameText) {
            return;
        }
        nameText.setText(title);
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_chat;
    }

    public interface OnDialogChangeListener {

        void onDialogChange(String text);
    }
}
