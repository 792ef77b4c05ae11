/*
 * Finishes the activity if it stays resumed for five minutes. onResume posts finish with that
 * delay on the main looper, and onPause or shutdown cancel it.
 */
package lib.quasar.qrcode.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页面停留 5 分钟无结果时自动关闭，省电
 */
public final class InactivityTimer {

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        // The same Runnable object is posted and removed each time, so removeCallbacks can find
        // and cancel it.
        this.finishTask = activity::finish;
    }

    /**
     * 页面可见时重新计时
     */
    public void onResume() {
        // The old task is removed first so that repeated onResume calls leave a single pending
        // finish and restart the five minutes.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
