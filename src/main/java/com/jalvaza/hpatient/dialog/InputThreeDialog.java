/*
 * Edits three text values named in, out and night, and reports them to a listener when the dialog
 * closes. initData seeds each value from its view's current trimmed text and attaches a watcher,
 * so the values track every later edit. The report happens in dismiss, so any route that closes
 * the dialog sends the latest values when at least one is non-empty. This includes Dialog.cancel,
 * which ends in dismiss. The back button clears all three first, which suppresses the report.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;

public class InputThreeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Hold the latest text of the three inputs. The first read in initData is trimmed, but the
     * watchers store later edits untrimmed.
     */
    private String in, out, night;

    private OnDialogChangeListener listener;

    public InputThreeDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // The listener is skipped only when all three are null or empty. For example, in "", out
        // "5" and night "" still reports all three.
        if (listener != null && (!TextUtils.isEmpty(in) || !TextUtils.isEmpty(out) || !TextUtils.isEmpty(night))) {
            listener.onDialogChange(in, out, night);
        }
        super.dismiss();
    }

    /**
     * A plain pass-through. The framework's cancel ends in the overridden dismiss, so a back press
     * still reports the values.
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected void initData() {
        // Both buttons route to onClick, which tells them apart by view id.
        findViewById(R.id.dialog_assay_reference_back).setOnClickListener(this);
        findViewById(R.id.dialog_assay_reference_ok).setOnClickListener(this);

        EditText mIn = findViewById(R.id.dialog_input_three_edit1);
        // Each field is read once and then followed by its watcher. A missing view leaves its
        // value null.
        if (mIn != null) {
            in = mIn.getText().toString().trim();
            mIn.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    in = s.toString();
                }
            });
        }

        EditText mOut = findViewById(R.id.dialog_input_three_edit2);
        if (mOut != null) {
            out = mOut.getText().toString().trim();
            mOut.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    out = s.toString();
                }
            });
        }

        EditText mNight = findViewById(R.id.dialog_input_three_edit3);
        if (mNight != null) {
            night = mNight.getText().toString().trim();
            mNight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    night = s.toString();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back empties all three values before dismissing, so the check in dismiss finds
            // nothing to report.
            case R.id.dialog_assay_reference_back:
                in = "";
                out = "";
                night = "";
                dismiss();
                break;
            // OK just dismisses, and dismiss reports whatever the watchers last stored.
            case R.id.dialog_assay_reference_ok:
                dismiss();
                break;
        }
    }

    /**
     * setText fires the watchers, so the stored values follow the new text. Each argument must be
     * non-null because its length places the cursor.
     */
    public void setInputText(String in, String out, String night) {
        EditText mIn = findViewById(R.id.dialog_input_three_edit1);
        mIn.setText(in);
        mIn.setSelection(in.length());

        EditText mOut = findViewById(R.id.dialog_input_three_edit2);
        mOut.setText(out);
        mOut.setSelection(out.length());

        EditText mNight = findViewById(R.id.dialog_input_three_edit3);
        mNight.setText(night);
        mNight.setSelection(night.length());
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_input_three;
    }

    public interface OnDialogChangeListener {
        void onDialogChange(String in, String out, String night);
    }
}
