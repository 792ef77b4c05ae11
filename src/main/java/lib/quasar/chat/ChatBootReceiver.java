/*
 * Broadcast receiver whose onReceive is empty, so any broadcast it receives has no effect.
 */
package lib.quasar.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ChatBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
