/*
 * Collects two related values, labelled top and bottom, and delivers both to a listener only when
 * neither is blank. show focuses the top field and opens the keyboard, and dismiss closes the
 * keyboard before the window goes away. Both the cancel and confirm paths of the navigation bar
 * end in dismiss. Setters configure labels, initial text, input type and numeric filters, looking
 * the views up by id on every call. Each value is trimmed before the blank check, and the listener
 * receives the trimmed strings.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.util.InputUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.edit.AlterEditText;
import lib.quasar.widget.menu.NavigationView;

public class InputDoubleDialog extends BaseDialog {

    private OnDialogChangeListener listener;

    public InputDoubleDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        super.show();
        AlterEditText topEdit = findViewById(R.id.dialog_input_double_input_top);
        if (topEdit == null) {
            return;
        }
        topEdit.requestFocus();
        InputUtil.openKeybord(topEdit);
    }

    @Override
    public void dismiss() {
        AlterEditText topEdit = findViewById(R.id.dialog_input_double_input_top);
        if (topEdit != null) {
            InputUtil.closeKeybord(topEdit);
        }
        super.dismiss();
    }

    @Override
    protected void initData() {
        NavigationView menu = findViewById(R.id.dialog_input_double_menu);
        // Cancel closes at once. Confirm checks the values first and closes only once they pass or
        // when no listener is set.
        menu.setOnNavigationChangeListener(((isCancel, isConfirm) -> {
            if (isCancel) {
                dismiss();
            } else if (isConfirm) {
                // With no listener, confirm skips reading the fields and simply dismisses.
                if (listener != null) {
                    AlterEditText topEdit = findViewById(R.id.dialog_input_double_input_top);
                    AlterEditText bottomEdit = findViewById(R.id.dialog_input_double_input_bottom);
                    if (topEdit != null || bottomEdit != null) {
                        String topStr = topEdit.getText().toString().trim();
                        String bottomStr = bottomEdit.getText().toString().trim();
                        // A blank or whitespace-only top value such as "  " trims to empty, shows
                        // a toast and returns, which keeps the dialog open. The bottom check below
                        // behaves the same way.
                        if (TextUtils.isEmpty(topStr)) {
                            ToastUtil.showCenterToast("输入数值不能为空");
                            return;
                        }

                        if (TextUtils.isEmpty(bottomStr)) {
                            ToastUtil.showCenterToast("输入数值不能为空");
                            return;
                        }

                        // Both strings reach the listener already trimmed, so "12 " arrives as
                        // "12".
                        listener.onDialogChange(topStr, bottomStr);
                    }
                }
                dismiss();
            }
        }));
    }

    public final void setTitle(String title) {
        NavigationView menu = findViewById(R.id.dialog_input_double_menu);
        if (menu == null) {
            return;
        }
        menu.setTitle(title);
    }

    /**
     * Each label is set on its own, so a missing view skips only its own label.
     */
    public final void setMenu(String topText, String bottomText) {
        TextView topTextView = findViewById(R.id.dialog_input_double_text_top);
        if (topTextView != null) {
            topTextView.setText(topText);
        }
        TextView bottomTextView = findViewById(R.id.dialog_input_double_text_bottom);
        if (bottomTextView != null) {
            bottomTextView.setText(bottomText);
        }
    }

    /**
     * This overload takes string resource ids, which TextView resolves to text.
     */
    public final void setMenu(int topText, int bottomText) {
        TextView topTextView = findViewById(R.id.dialog_input_double_text_top);
        if (topTextView != null) {
            topTextView.setText(topText);
        }
        TextView bottomTextView = findViewById(R.id.dialog_input_double_text_bottom);
        if (bottomTextView != null) {
            bottomTextView.setText(bottomText);
        }
    }

    /**
     * Switches both fields to digit entry with at most four characters, so "1234" fits but "12345"
     * does not.
     */
    public final void setInputNumStyle() {
        AlterEditText topEdit = findViewById(R.id.dialog_input_double_input_top);
        AlterEditText bottomEdit = findViewById(R.id.dialog_input_double_input_bottom);
        if (topEdit != null) {
            topEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            topEdit.setMaxLength(4);
        }
        if (bottomEdit != null) {
            bottomEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            bottomEdit.setMaxLength(4);
        }
    }

    /**
     * A null or empty argument leaves that field's current text unchanged, so a caller can prefill
     * just one side. The cursor goes after the last character.
     */
    public final void setInput(String topInput, String bottomInput) {
        if (!TextUtils.isEmpty(topInput)) {
            AlterEditText topEdit = findViewById(R.id.dialog_input_double_input_top);
            if (topEdit != null) {
                topEdit.setText(topInput);
                topEdit.setSelection(topInput.length());
            }
        }
        if (!TextUtils.isEmpty(bottomInput)) {
            AlterEditText bottomEdit = findViewById(R.id.dialog_input_double_input_bottom);
            if (bottomEdit != null) {
                bottomEdit.setText(bottomInput);
                bottomEdit.setSelection(bottomInput.length());
            }
        }
    }

    /**
     * Types are applied in argument order, top field first.
     */
    public final void setInputType(int topInputType, int bottomInputType) {
        AlterEditText topEdit = findViewById(R.id.dialog_input_double_input_top);
        AlterEditText bottomEdit = findViewById(R.id.dialog_input_double_input_bottom);
        topEdit.setInputType(topInputType);
        bottomEdit.setInputType(bottomInputType);
    }

    /**
     * Both fields get the same minimum and maximum.
     */
    public void setNumberFilter(int minInput, int maxInput) {
        AlterEditText topEdit = findViewById(R.id.dialog_input_double_input_top);
        AlterEditText bottomEdit = findViewById(R.id.dialog_input_double_input_bottom);
        topEdit.setNumberFilter(minInput, maxInput);
        bottomEdit.setNumberFilter(minInput, maxInput);
    }

    public final void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_input_double;
    }

    public interface OnDialogChangeListener {
        void onDialogChange(String topStr, String bottomStr);
    }
}
