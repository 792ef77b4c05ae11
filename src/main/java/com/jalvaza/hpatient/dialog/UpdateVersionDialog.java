/*
 * Displays download progress for an update as a percentage label and a progress bar. Back presses
 * and outside touches cannot close it.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;

public class UpdateVersionDialog extends BaseDialog {

    private TextView fileProgressInfo;
    private ProgressBar fileProgress;

    public UpdateVersionDialog(Activity context) {
        super(context);
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_update_version;
    }

    @Override
    protected void initData() {
        fileProgressInfo = (TextView) findViewById(R.id.file_progress_info);
        fileProgress = (ProgressBar) findViewById(R.id.file_progress);
        fileProgress.setProgress(0);
        // Both flags are turned off, so the dialog closes only when code dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The value is shown as the label "<n>%" and passed unchanged to the progress bar. Call it
     * only after initData has bound the views.
     */
    public void updateProgress(int present) {
        fileProgressInfo.setText("更新进度：" + present + "%");
        fileProgress.setProgress(present);
    }
}
