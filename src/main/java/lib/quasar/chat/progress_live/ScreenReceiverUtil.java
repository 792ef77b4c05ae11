/*
 * Wraps one BroadcastReceiver for screen-on, screen-off and user-present (unlock) broadcasts and
 * forwards each to a SreenStateListener. Registration happens when a listener is set.
 * stopScreenReceiverListener undoes it, using a non-null listener as the sign that the receiver is
 * registered.
 */
package lib.quasar.chat.progress_live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听亮屏、锁屏和解锁广播
 */
public class ScreenReceiverUtil {

    private final Context context;
    private SreenStateListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after stop, or while no listener is set, are dropped.
            if (listener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onSreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onSreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    };

    public ScreenReceiverUtil(Context context) {
        this.context = context;
    }

    /**
     * 开始监听，屏幕状态变化时回调 listener
     */
    public void setScreenReceiverListener(SreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered at runtime because screen on and off broadcasts are not delivered to
        // receivers declared in the manifest.
        context.registerReceiver(receiver, filter);
    }

    /**
     * 停止监听
     */
    public void stopScreenReceiverListener() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a second stop is skipped.
        if (listener != null) {
            context.unregisterReceiver(receiver);
            listener = null;
        }
    }

    /**
     * 屏幕状态回调
     */
    public interface SreenStateListener {

        void onSreenOn();

        void onSreenOff();

        /**
         * 用户解锁
         */
        void onUserPresent();
    }
}
