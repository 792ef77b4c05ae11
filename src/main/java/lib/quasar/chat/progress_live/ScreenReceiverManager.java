/*
 * Process-wide singleton that launches SinglePixelActivity and later finishes it. It holds the
 * page only weakly, after the page registers itself in onCreate.
 */
package lib.quasar.chat.progress_live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 锁屏时打开一个 1 像素的页面让进程留在前台（不易被回收），亮屏时关闭它
 */
public class ScreenReceiverManager {

    private static ScreenReceiverManager instance;

    private final Context context;
    private WeakReference<Activity> pixelActivity;

    private ScreenReceiverManager(Context context) {
        // The application context is kept so that the singleton never pins an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized ScreenReceiverManager getScreenManagerInstance(Context context) {
        if (instance == null) {
            instance = new ScreenReceiverManager(context);
        }
        return instance;
    }

    /**
     * 打开 1 像素页面
     */
    public void startActivity() {
        Intent intent = new Intent(context, SinglePixelActivity.class);
        // Required when starting an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 关闭 1 像素页面
     */
    public void finishActivity() {
        Activity activity = pixelActivity == null ? null : pixelActivity.get();
        if (activity != null) {
            activity.finish();
        }
        // Cleared even if the page was already gone, so a repeated call does nothing.
        pixelActivity = null;
    }

    /**
     * 1 像素页面创建时登记自己，供 finishActivity 关闭
     */
    void setSingleActivity(Activity activity) {
        pixelActivity = new WeakReference<>(activity);
    }
}
