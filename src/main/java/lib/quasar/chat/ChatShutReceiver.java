/*
 * Broadcast receiver whose onReceive only compares the intent's action with ACTION_SHUTDOWN and
 * changes no state.
 */
package lib.quasar.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ChatShutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction().equals(Intent.ACTION_SHUTDOWN);
    }

}
