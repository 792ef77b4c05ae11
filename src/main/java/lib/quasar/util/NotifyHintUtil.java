/*
 * Cancels every notification this app has posted.
 */
package lib.quasar.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知栏工具
 */
public class NotifyHintUtil {

    /**
     * 清除本应用的全部通知
     */
    public static void clearAllNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, in which case nothing is cancelled.
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
