/*
 * Shows a modal loading indicator that can close by itself after a delay. show(long) starts a
 * Timer whose background task sends message 0 to a handler, and the handler cancels the dialog on
 * the thread that created it. Both show methods do nothing while the dialog is already showing.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.jalvaza.hpatient.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 数据加载时禁止用户操作
 **/
public class LoadingDialog extends Dialog {

    private Timer delayTimer;
    /**
     * Bound to the looper of the constructing thread, so the timer's message is handled there
     * rather than on the timer thread.
     */
    private Handler handler = new Handler(msg -> {
        cancel();
        return false;
    });

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }

    @Override
    public void show() {
        if (isShowing()) return;
        super.show();
    }

    public void show(long delayTime) {
        if (isShowing()) return;
        if (delayTimer == null) {
            delayTimer = new Timer();
        }
        // For example, show(3000) closes the dialog about three seconds later unless it is
        // dismissed first.
        delayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, delayTime);
        super.show();
    }

    @Override
    public void cancel() {
        // A cancelled Timer cannot schedule again, so it is dropped and the next show(long)
        // creates a fresh one.
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
        super.cancel();
    }

    @Override
    public void dismiss() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
        // A message already queued by a fired timer would otherwise cancel a later showing.
        handler.removeMessages(0);
        super.dismiss();
    }
}
