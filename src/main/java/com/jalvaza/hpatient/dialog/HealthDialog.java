/*
 * Takes a single health reading from a text field and reports it with today's date. show focuses
 * the field and opens the soft keyboard, and dismiss clears the focus and closes the keyboard.
 * Confirm passes the date and the trimmed value to onChange, then closes the dialog through
 * cancel.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.context.BaseApp;
import lib.quasar.util.CalendarUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.widget.menu.NavigationView;

public final class HealthDialog extends BaseDialog {
    public HealthDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        NavigationView menu = (NavigationView) findViewById(R.id.dialog_health_menu);
        menu.setOnNavigationChangeListener((isBack, isConfirm) -> {
            if (isBack) {
                dismiss();
            } else if (isConfirm) {
                if (listener != null) {
                    EditText editText = (EditText) findViewById(R.id.dialog_health_input);
                    String value = editText.getText().toString().trim();
                    // Input that is empty after trimming, such as only spaces, is not reported.
                    if (!TextUtils.isEmpty(value)) {
                        // The date is today's year, month and day formatted through the http_date
                        // string resource, not a date the user picks.
                        String year = CalendarUtil.getYears();
                        String month = CalendarUtil.getMonths();
                        String day = CalendarUtil.getDays();
                        String date = BaseApp.getResource().getString(R.string.http_date, year, month, day);

                        listener.onChange(date, value);
                    }
                }
                // The platform cancel ends in dismiss, so the keyboard is closed here too; without
                // a listener or with empty input the dialog closes with no report.
                cancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        EditText editText = (EditText) findViewById(R.id.dialog_health_input);
        editText.requestFocus();
        InputUtil.openKeybord(editText);
    }

    @Override
    public void dismiss() {
        EditText editText = (EditText) findViewById(R.id.dialog_health_input);
        editText.clearFocus();
        InputUtil.closeKeybord(editText);
        super.dismiss();
    }

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_health;
    }


    public interface OnDialogChangeListener {
        void onChange(String date, String value);
    }

    private OnDialogChangeListener listener;
}
