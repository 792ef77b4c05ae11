// Stands in for Tencent's push service (com.tencent.android.tpush.XGPushManager): there is no push here, so it does nothing.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushManager {

    private XGPushManager() {
    }

    /**
     * Both methods are empty; the Tencent ones unbind the device's accounts and unregister it from
     * push.
     */
    public static void delAllAccount(Context context) {
    }

    public static void unregisterPush(Context context) {
    }
}
