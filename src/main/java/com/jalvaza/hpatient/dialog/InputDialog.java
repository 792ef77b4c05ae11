/*
 * Shows a single text field with a title bar and a label, checks the typed number on confirm and
 * passes the raw text to a listener. Callers configure the field through the setters, which look
 * up the same view by id on each call and mostly return quietly if it is absent. On confirm, the
 * text is parsed as a float and compared with the field's own min and max input bounds. An
 * out-of-range value keeps the dialog open, while a valid value reaches the listener before the
 * dialog closes. show opens the keyboard on the field and dismiss closes it.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.util.InputUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.edit.AlterEditText;
import lib.quasar.widget.menu.NavigationView;

public class InputDialog extends BaseDialog {

    private OnDialogChangeListener listener;

    private String mText = "";

    public InputDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        NavigationView menu = findViewById(R.id.dialog_input_single_menu);
        // The navigation bar reports cancel and confirm through two flags. Both paths use
        // cancel(), and Dialog.cancel ends in the overridden dismiss, which hides the keyboard.
        menu.setOnNavigationChangeListener((isCancel, isConfirm) -> {
            if (isCancel) {
                cancel();
            } else if (isConfirm) {
                // Without a listener, confirm only closes the dialog and no parsing or range check
                // runs.
                if (listener != null) {
                    AlterEditText mInput = findViewById(R.id.dialog_input_single_input);
                    String numStr = mInput.getText().toString();
                    if (!TextUtils.isEmpty(numStr)) {
                        float inputNum = Float.parseFloat(numStr);
                        // For example, with bounds 0 and 300, input "350" fails the upper check. A
                        // toast is shown and the early return leaves the dialog open for
                        // correction.
                        if (inputNum < mInput.getMinInput() || inputNum > mInput.getMaxInput()) {
                            ToastUtil.showCenterToast("检测值为不可能值");
                            return;
                        }
                        listener.onDialogChange(numStr);
                    } else {
                        // Empty text shows the same toast but, unlike a range failure, falls
                        // through to cancel. The dialog closes without notifying the listener.
                        ToastUtil.showCenterToast("检测值为不可能值");
                    }
                }
                cancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        AlterEditText mInput = findViewById(R.id.dialog_input_single_input);
        if (mInput == null) {
            return;
        }
        // Focus is requested first so the keyboard attaches to this field.
        mInput.requestFocus();
        InputUtil.openKeybord(mInput);
    }

    public final void setDotLength(int length) {

    }

    /**
     * Passes both bounds to the field's number filter. Unlike the other setters, it does not check
     * for a missing view.
     */
    public void setInputFilter(int minInput, int maxInput) {
        AlterEditText mInput = findViewById(R.id.dialog_input_single_input);
        mInput.setNumberFilter(minInput, maxInput);
    }

    @Override
    public void dismiss() {
        // The keyboard is closed while the field is still attached, before the window goes away.
        AlterEditText mInput = findViewById(R.id.dialog_input_single_input);
        if (mInput != null) {
            InputUtil.closeKeybord(mInput);
        }
        super.dismiss();
    }

    public final void setTities(String title) {
        NavigationView menu = findViewById(R.id.dialog_input_single_menu);
        if (menu == null) {
            return;
        }
        menu.setTitle(title);
    }

    public final void setMenu(String menu) {
        TextView mMenu = findViewById(R.id.dialog_input_single_text);
        if (mMenu == null) {
            return;
        }
        mMenu.setText(menu);
    }

    public final void setHint(String hint) {
        AlterEditText mInput = findViewById(R.id.dialog_input_single_input);
        if (mInput == null) {
            return;
        }
        mInput.setHint(hint);
    }

    /**
     * Records the text in mText, fills the field and puts the cursor after the last character.
     */
    public final void setInput(String input) {
        AlterEditText mInput = findViewById(R.id.dialog_input_single_input);
        if (mInput == null) {
            return;
        }
        mText = input;
        mInput.setText(input);
        mInput.setSelection(input.length());
    }

    public final void setMax(float maxInput) {
        AlterEditText mInput = findViewById(R.id.dialog_input_single_input);
        if (mInput == null) {
            return;
        }
        mInput.setMaxInput(maxInput);
    }

    public final void setMin(float minReminde) {
        AlterEditText mInput = findViewById(R.id.dialog_input_single_input);
        if (mInput == null) {
            return;
        }
        mInput.setMinWarning(minReminde);
    }

    public final void setMaxLength(int length) {
        AlterEditText mInput = findViewById(R.id.dialog_input_single_input);
        if (mInput == null) {
            return;
        }
        mInput.setMaxLength(length);
    }

    public final void setInputType(int inputType) {
        AlterEditText mInput = findViewById(R.id.dialog_input_single_input);
        if (mInput == null) {
            return;
        }
        mInput.setInputType(inputType);
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_input;
    }

    public interface OnDialogChangeListener {
        void onDialogChange(String content);
    }
}
