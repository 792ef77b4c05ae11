/*
 * Asks the user to confirm a deletion. The title given to the constructor is placed in the heading
 * when initData runs; confirm calls onDelete and then cancels, and back just cancels. setHead,
 * setInfo and closeInfo change the heading and the secondary message afterwards.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;

public class DeleteDoubleDialog extends BaseDialog {
    public DeleteDoubleDialog(Activity activity, String title) {
        super(activity);
        this.title = title;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void initData() {
        findViewById(R.id.dialog_delete_back).setOnClickListener(v -> cancel());
        ((TextView) findViewById(R.id.dialog_delete_title)).setText(title);
        // onDelete runs before cancel, so the listener is called while the dialog is still open.
        findViewById(R.id.dialog_delete_ok).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete();
            }
            cancel();
        });
    }

    public String title;

    /**
     * Null or empty headings are ignored and the current heading stays; a missing view, as before
     * creation, is also skipped.
     */
    public void setHead(CharSequence head) {
        if (TextUtils.isEmpty(head)) {
            return;
        }
        TextView text = (TextView) findViewById(R.id.dialog_delete_title);
        if (text == null) {
            return;
        }
        text.setText(head);
    }

    public void setInfo(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        TextView text = (TextView) findViewById(R.id.dialog_delete_info);
        if (text == null) {
            return;
        }
        text.setText(msg);
    }

    /**
     * Hides the secondary message entirely, so it also takes no space in the layout.
     */
    public void closeInfo() {
        TextView text = (TextView) findViewById(R.id.dialog_delete_info);
        if (text == null) {
            return;
        }
        text.setVisibility(View.GONE);
    }

    private OnDialogChangeListener listener;

    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    public interface OnDialogChangeListener {
        void onDelete();
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_delete_double;
    }
}
