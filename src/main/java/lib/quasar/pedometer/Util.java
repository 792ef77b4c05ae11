/*
 * Keeps one process-wide partial wake lock. getLock releases and drops the lock from any earlier
 * call, then creates, acquires and returns a new one.
 */
package lib.quasar.pedometer;

import android.content.Context;
import android.os.PowerManager;

import java.util.Calendar;

final class Util {
    private static PowerManager.WakeLock mWakeLock;

    public static synchronized PowerManager.WakeLock getLock(Context context) {
        PowerManager.WakeLock wakeLock;
        if (Util.mWakeLock != null) {
            // Releasing only while held avoids the exception a reference-counted lock throws on an
            // extra release.
            if (Util.mWakeLock.isHeld()) {
                Util.mWakeLock.release();
            }
            Util.mWakeLock = null;
        }
        if (Util.mWakeLock == null) {
            Util.mWakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(1, PedometerService.class.getName());
            Util.mWakeLock.setReferenceCounted(true);
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());

            Util.mWakeLock.acquire();
        }
        wakeLock = Util.mWakeLock;


        return wakeLock;
    }

}
