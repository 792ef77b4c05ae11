package lib.quasar.base.bar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏管理
 */
public final class BarManger {

    private BarManger() {
    }

    /**
     * 设置状态栏颜色
     */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
