/*
 * Reads the current screen width in pixels from the application's display metrics.
 */
package lib.quasar.util;

import lib.quasar.context.BaseApp;

/**
 * 设备信息工具
 */
public class DeviceUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth() {
        return BaseApp.getResource().getDisplayMetrics().widthPixels;
    }
}
