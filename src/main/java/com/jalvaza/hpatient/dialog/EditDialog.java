/*
 * Collects one line of text and reports it through onEditChange when the dialog closes. A sentinel
 * string, the text of -1, means nothing to report: the text watcher replaces it with the trimmed
 * input on every edit, the back button restores it, and dismiss and cancel call the listener only
 * when the held value differs from it. Because show turns off back-key and outside-touch
 * cancelling, the two buttons are the usual way out.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;

public class EditDialog extends BaseDialog implements View.OnClickListener {
    private final String tempStr = String.valueOf(-1);
    private String editStr = tempStr;
    private String editDefault = "";

    public EditDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        if (listener != null && !tempStr.equals(editStr)) listener.onEditChange(editStr);
        super.dismiss();
    }

    @Override
    public void cancel() {
        if (listener != null && !tempStr.equals(editStr)) listener.onEditChange(editStr);
        // The reset must come before super.cancel because the platform cancel calls dismiss, which
        // would otherwise report the same text a second time.
        editStr = tempStr;
        super.cancel();
    }

    @Override
    protected void initData() {
        findViewById(R.id.layout_dialog_edit_back).setOnClickListener(this);
        findViewById(R.id.layout_dialog_edit_ok).setOnClickListener(this);

        EditText edit = (EditText) findViewById(R.id.layout_dialog_edit_input);
        if (edit == null) {
            return;
        }
        // The preset is set before the watcher is attached, so editStr stays at the sentinel and
        // an unedited preset is never reported.
        edit.setText(editDefault);
        edit.setSelection(editDefault.length());

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = edit.getText().toString().trim();
                editStr = editable;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_dialog_edit_back:
                editStr = tempStr;
                dismiss();
                break;
            case R.id.layout_dialog_edit_ok:
                dismiss();
                break;
        }
    }

    /**
     * initData reads this value only once, so it takes effect only when set before the dialog is
     * created.
     */
    public void setEditInput(String edit) {
        this.editDefault = edit;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_edit;
    }

    public static interface OnDialogChangeListener {
        void onEditChange(String data);
    }

    private OnDialogChangeListener listener;

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }
}
