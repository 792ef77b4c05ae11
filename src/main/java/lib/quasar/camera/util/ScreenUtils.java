/*
 * Returns the current display width in pixels from the context's resources, reflecting the present
 * orientation.
 */
package lib.quasar.camera.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
