/*
 * Loading dialog that ignores show calls while already visible and, through show(millis), can
 * close itself after a delay: a Timer task posts a message to a Handler, whose callback calls
 * cancel, which also stops the timer.
 */
package lib.quasar.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.base.R;

public class LoadingDialog extends Dialog {

    private Timer delayTimer;

    /**
     * The timer fires on its own thread, so cancel is routed through this handler to run on the
     * looper of the thread that built the dialog.
     */
    private Handler handler = new Handler(message -> {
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

    public void show(long millis) {
        // While already visible this returns before scheduling anything, so the new delay is
        // ignored.
        if (isShowing()) return;
        if (delayTimer == null) delayTimer = new Timer();
        delayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, millis);
        super.show();
    }

    @Override
    public void cancel() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
        super.cancel();
    }

    @Override
    public void dismiss() {
        // A plain dismiss also drops any pending auto-cancel so it cannot close a later showing.
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
