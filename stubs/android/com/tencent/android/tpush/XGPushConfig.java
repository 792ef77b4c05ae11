// Stands in for Tencent's push settings (com.tencent.android.tpush.XGPushConfig): there is no push here, so it does nothing.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushConfig {

    private XGPushConfig() {
    }

    /**
     * Empty; the Tencent method resets the launcher badge count.
     */
    public static void resetBadgeNum(Context context) {
    }
}
