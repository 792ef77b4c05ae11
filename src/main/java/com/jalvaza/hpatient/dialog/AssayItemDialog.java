/*
 * Collects four trimmed text fields for one assay item and hands them to a listener when the
 * dialog closes, but only if every field has been edited. Each field starts at a sentinel string,
 * and each text watcher overwrites its field on every change. dismiss and cancel both compare all
 * four fields against the sentinel before reporting. The back button resets the fields to the
 * sentinel, so closing that way reports nothing.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;

/**
 * 化验信息集合输入框
 */
public class AssayItemDialog extends BaseDialog implements View.OnClickListener {

    private OnDialogChangeListener listener;
    /**
     * The sentinel is the text -1, so a field whose trimmed input is exactly -1 counts as never
     * edited. A field edited and then cleared holds the empty string and does count.
     */
    private final String tempStr = String.valueOf(-1); //用来记录默认初始值
    private String editName = tempStr;
    private String editResult = tempStr;
    private String editValue = tempStr;
    private String editUnit = tempStr;

    public AssayItemDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Reports before closing but does not reset the fields, so after OK the entered values stay
     * for the next time the dialog closes.
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            // Example: if name, result and value were edited but unit was never touched, unit is
            // still -1 and nothing is sent.
            if (!tempStr.equals(editResult) && !tempStr.equals(editName) && !tempStr.equals(editValue) && !tempStr.equals(editUnit))
                listener.onEditChange(editName, editResult, editValue, editUnit);
        }
        super.dismiss();
    }


    @Override
    public void cancel() {
        if (listener != null) {
            if (!tempStr.equals(editResult) && !tempStr.equals(editName) && !tempStr.equals(editValue) && !tempStr.equals(editUnit))
                listener.onEditChange(editName, editResult, editValue, editUnit);
        }
        // Resetting before super.cancel() means any dismiss() reached from it sees only sentinels
        // and does not report a second time. It also clears the state for the next show.
        editName = editResult = editValue = editUnit = tempStr;
        super.cancel();
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_assay_item;
    }

    @Override
    protected void initData() {
        findViewById(R.id.layout_dialog_assay_back).setOnClickListener(this);
        findViewById(R.id.layout_dialog_assay_ok).setOnClickListener(this);
        EditText edit1 = findViewById(R.id.layout_dialog_assay_a);
        if (edit1 != null) edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so leading or trailing spaces never reach the listener, and input of
                // only spaces becomes the empty string.
                String trim = edit1.getText().toString().trim();
                editName = trim;
            }
        });

        EditText edit2 = findViewById(R.id.layout_dialog_assay_b);
        if (edit2 != null) edit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String trim = edit2.getText().toString().trim();
                editResult = trim;
            }
        });

        EditText edit3 = findViewById(R.id.layout_dialog_assay_c);
        if (edit3 != null) edit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String trim = edit3.getText().toString().trim();
                editValue = trim;
            }
        });

        EditText edit4 = findViewById(R.id.layout_dialog_assay_d);
        if (edit4 != null) edit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String trim = edit4.getText().toString().trim();
                editUnit = trim;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_dialog_assay_ok:
                dismiss();
                break;
            // Sets all four fields to the sentinel before dismiss, so the all-edited check fails
            // and the listener is not called.
            case R.id.layout_dialog_assay_back:
                editName = tempStr;
                editResult = tempStr;
                editValue = tempStr;
                editUnit = tempStr;
                dismiss();
                break;
        }
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    public interface OnDialogChangeListener {
        void onEditChange(String name, String result, String value, String unit);
    }
}
