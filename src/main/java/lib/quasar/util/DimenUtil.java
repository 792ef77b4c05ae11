/*
 * Converts dp to pixels using the application's display density.
 */
package lib.quasar.util;

import lib.quasar.context.BaseApp;

/**
 * 尺寸转换工具
 */
public class DimenUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dp2px(float dp) {
        float density = BaseApp.getResource().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest, e.g. 10dp at density 2.75 gives 27.5 +
        // 0.5, so 28.
        return (int) (dp * density + 0.5f);
    }
}
