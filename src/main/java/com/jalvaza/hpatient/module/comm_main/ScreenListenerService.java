/*
 * Watches screen state while started: when the screen turns off it asks ScreenReceiverManager to
 * start an activity, and when it turns on it asks it to finish one. The listener is set up in
 * onStartCommand and stopped in onDestroy; onBind returns null, so clients cannot bind.
 */
package com.jalvaza.hpatient.module.comm_main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import lib.quasar.chat.progress_live.ScreenReceiverManager;
import lib.quasar.chat.progress_live.ScreenReceiverUtil;

public class ScreenListenerService extends Service {

    private ScreenReceiverUtil mScreenListener;
    private ScreenReceiverUtil.SreenStateListener mScreenListenerer;
    private ScreenReceiverManager mScreenManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mScreenListenerer = new ScreenReceiverUtil.SreenStateListener() {
            @Override
            public void onSreenOn() {
                mScreenManager.finishActivity();
            }

            @Override
            public void onSreenOff() {
                mScreenManager.startActivity();
            }

            @Override
            public void onUserPresent() {

            }
        };
        // Each start command creates a new ScreenReceiverUtil and listener, replacing the ones
        // held in the fields.
        mScreenListener = new ScreenReceiverUtil(this);
        // The manager is assigned before the listener is registered on the next line, so screen
        // callbacks find it set.
        mScreenManager = ScreenReceiverManager.getScreenManagerInstance(this);
        mScreenListener.setScreenReceiverListener(mScreenListenerer);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against destruction before any start command created the listener.
        if (mScreenListener != null) {
            mScreenListener.stopScreenReceiverListener();
        }
    }
}
