// Stands in for the MobTech SDK core (com.mob.MobSDK) that the SMS verification service needs: init only.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private MobSDK() {
    }

    /** The real SDK registers the app key and secret; the stand-in needs neither. */
    public static void init(Context context, String appKey, String appSecret) {
    }
}
