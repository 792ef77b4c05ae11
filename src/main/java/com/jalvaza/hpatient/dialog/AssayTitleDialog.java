/*
 * Collects the fields of one assay item (assay-sheet name, item name, result, max, min and unit)
 * in a popup and hands them to an OnDialogChangeListener. initData reads each EditText once and
 * attaches a TextWatcher that copies every edit into a matching String field, so those fields
 * always mirror the screen. The OK button reports the fields only when both names are filled,
 * while cancel reports them whenever any field has text. setMenu, setMenuTitle and setName adjust
 * the layout after it has been inflated.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.context.BaseApp;
import lib.quasar.util.ToastUtil;

/**
 * 化验标题弹框
 */
public class AssayTitleDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Live copies of the six inputs. Each stays null if its view is not found, and
     * TextUtils.isEmpty treats null as empty.
     */
    private String menuStr, nameStr, resultStr, maxStr, minStr, unitStr;
    /**
     * Kept only so setMenuTitle can show it in the header view.
     */
    private String titleStr;
    private OnDialogChangeListener listener;

    public AssayTitleDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        // Unlike OK, cancel skips the two required-name checks and reports as soon as any one of
        // the six fields is non-empty. If all six are empty, nothing is reported.
        if (null != listener && (!TextUtils.isEmpty(menuStr) || !TextUtils.isEmpty(nameStr) || !TextUtils.isEmpty(resultStr) || !TextUtils.isEmpty(maxStr) || !TextUtils.isEmpty(minStr) || !TextUtils.isEmpty(unitStr))) {
            listener.onDialogChange(menuStr, nameStr, resultStr, maxStr, minStr, unitStr);
        }
        // The back button calls dismiss, not cancel, so it closes the dialog without reaching the
        // report above.
        super.cancel();
    }

    @Override
    protected void initData() {
        findViewById(R.id.layout_dialog_assay_title_back).setOnClickListener(this);
        findViewById(R.id.layout_dialog_assay_title_ok).setOnClickListener(this);
        EditText menuEdit = (EditText) findViewById(R.id.dialog_assay_title_menu);
        if (null != menuEdit) {
            // The initial read is trimmed. The watcher below stores the raw text, so later edits
            // keep their leading and trailing spaces.
            menuStr = menuEdit.getText().toString().trim();
            menuEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // afterTextChanged also fires for programmatic setText calls, such as the one
                    // in setMenu, so the field follows those too.
                    menuStr = s.toString();
                }
            });
        }
        EditText nameEdit = (EditText) findViewById(R.id.dialog_assay_title_name);
        if (null != nameEdit) {
            nameStr = nameEdit.getText().toString().trim();
            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    nameStr = s.toString();
                }
            });
        }
        EditText resultEdit = (EditText) findViewById(R.id.dialog_assay_title_result);
        if (null != resultEdit) {
            resultStr = resultEdit.getText().toString().trim();
            resultEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    resultStr = s.toString();
                }
            });
        }
        EditText maxEdit = (EditText) findViewById(R.id.dialog_assay_title_max);
        if (null != maxEdit) {
            maxStr = maxEdit.getText().toString().trim();
            maxEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    maxStr = s.toString();
                }
            });
        }
        EditText minEdit = (EditText) findViewById(R.id.dialog_assay_title_min);
        if (null != minEdit) {
            minStr = minEdit.getText().toString().trim();
            minEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    minStr = s.toString();
                }
            });
        }
        EditText unitEdit = (EditText) findViewById(R.id.dialog_assay_title_unit);
        if (null != unitEdit) {
            unitStr = unitEdit.getText().toString().trim();
            unitEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    unitStr = s.toString();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_dialog_assay_title_back:
                // Closes without notifying the listener, because dismiss is not overridden to
                // report anything.
                dismiss();
                break;
            case R.id.layout_dialog_assay_title_ok:
                // The listener is notified only after validation passes, just before the dialog
                // closes.
                // Menu name is checked before item name; only the first empty one is reported, and
                // the dialog closes only when both are filled.
                if (TextUtils.isEmpty(menuStr)) {
                    ToastUtil.showCenterToast("化验单名称不能为空");
                } else if (TextUtils.isEmpty(nameStr)) {
                    ToastUtil.showCenterToast("化验项名称不能为空");
                } else {
                    if (null != listener) {
                        listener.onDialogChange(menuStr, nameStr, resultStr, maxStr, minStr, unitStr);
                    }
                    dismiss();
                }
                break;
        }
    }

    /**
     * Fills the sheet-name box, paints it in the theme colour and disables it so the user cannot
     * change it. A null or empty menu leaves the box untouched.
     */
    public void setMenu(String menu) {
        menuStr = minStr;
        EditText menuEdit = (EditText) findViewById(R.id.dialog_assay_title_menu);
        if (null != menuEdit && !TextUtils.isEmpty(menu)) {
            menuEdit.setTextColor(getContext().getResources().getColor(R.color.color_bg_theme));
            // With the watcher from initData already attached, this setText also updates menuStr.
            menuEdit.setText(menu);
            menuEdit.setEnabled(false);
        }
    }

    /**
     * Shows the given text in the add_child_item header in white and disables that view. The value
     * is stored even when the view is missing or the text is empty.
     */
    public void setMenuTitle(String titleStr) {
        this.titleStr = titleStr;
        TextView menuEdit = findViewById(R.id.add_child_item);
        if (null != menuEdit && !TextUtils.isEmpty(titleStr)) {
            menuEdit.setTextColor(getContext().getResources().getColor(R.color.color_white));
            menuEdit.setText(this.titleStr);
            menuEdit.setEnabled(false);
        }
    }
    /**
     * Recolours the divider line only. true makes it transparent and false gives it the theme
     * colour, for example false gives R.color.color_bg_theme.
     */
    public void setName(boolean isCamera) {
        View view = findViewById(R.id.dialog_assay_line);
        if (null == view) {
            return;
        }
        int color;
        if (isCamera) {
            // An ARGB colour of 0 is fully transparent in Android.
            color = 0;
        } else {
            color = BaseApp.getResource().getColor(R.color.color_bg_theme);
        }
        view.setBackgroundColor(color);
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_assay_title;
    }

    /**
     * Values arrive in the order sheet name, item name, result, max, min, unit. Any value except
     * the two names can be null or empty.
     */
    public interface OnDialogChangeListener {
        void onDialogChange(String menu, String name, String result, String max, String min, String unit);
    }
}
