/*
 * Shows today's step count from the pedometer service and keeps it current by polling. On setup it
 * starts PedometerService and binds to it. Once connected, it reads the current step total, shows
 * it and posts the first refresh message. TodayStepCounterCall then re-reads the count every 500
 * milliseconds and reposts itself. The button handler asks the same bound interface for the day's
 * step array as text. The bound interface and mStepSum are shared by the connection callback, the
 * refresh loop and the click handler, and onDestroy clears pending messages to end the loop.
 */
package com.jalvaza.hpatient.module.mine_pedometer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.pedometer.IPedometerInterface;
import lib.quasar.pedometer.PedometerService;

/**
 * 计步器
 *
 */
public class PedometerActivity extends BaseActivity<PedometerPresenter> implements PedometerView {

    /**
     * 当前步数
     */
    private int mStepSum;

    /**
     * 每隔500毫秒获取传感器记录的步数
     */
    private long TIME_INTERVAL_REFRESH = 500;

    /**
     * Built while the activity is constructed on the main thread, so refresh messages are handled
     * on the main thread and can update views directly.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());

    /**
     * The only message code the refresh callback acts on; any other message is ignored and never
     * reposted.
     */
    private static final int REFRESH_STEP_WHAT = 0;

    /**
     * 计步服务接口
     */
    private IPedometerInterface iSportStepInterface;

    /**
     * Looked up once in initDataLocal so onClick can show the step array text in it.
     */
    private TextView mStepArrayTextView;

    @Override
    public int initView() {
        return R.layout.activity_mine_pedometer;
    }

    @Override
    public void initDataLocal() {
        mStepArrayTextView = findViewById(R.id.stepArrayTextView);
        // 开启计步Service，同时绑定Activity进行aidl通信
        Intent stepService = new Intent(this, PedometerService.class);
        // Started before binding, so by Android service rules it keeps running after this activity
        // unbinds, until something stops it.
        startService(stepService);
        bindService(stepService, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder arrives only here. Until then iSportStepInterface is null, which is
                // why the click handler and the refresh loop both check it.
                iSportStepInterface = IPedometerInterface.Stub.asInterface(service);
                try {
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    // Shows the first value at once instead of waiting for the first 500 ms tick.
                    updateStepCount();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // The polling loop begins only after connection, so the first tick already finds
                // the interface set.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Looks the label up on every call and writes the count with a 步 suffix, e.g. 1234 becomes
     * "1234步".
     */
    private void updateStepCount() {
        TextView stepTextView = findViewById(R.id.stepTextView);
        stepTextView.setText(mStepSum + "步");
    }

    public void onClick(View view) {
        if (view.getId() == R.id.stepArrayButton) {
            // Before the service connects, a click does nothing.
            if (iSportStepInterface != null) {
                try {
                    String stepArrays = iSportStepInterface.getTodaySportStepArray();
                    mStepArrayTextView.setText(stepArrays);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending refresh messages. Each tick only reschedules itself while being handled,
        // so this ends the loop.
        mDelayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initDataNet() {
        //do nothing.
    }

    /**
     * 定时刷新步数
     *
     */
    final class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_STEP_WHAT) {
                //每隔500毫秒获取传感器记录的步数
                if (iSportStepInterface != null) {
                    int step = 0;
                    try {
                        step = iSportStepInterface.getCurrentTimeSportStep();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Redraws only when the count changed, so ticks with no new steps leave the
                    // label untouched.
                    if (mStepSum != step) {
                        mStepSum = step;
                        updateStepCount();
                    }
                }
                // Reposted on every tick, even while the interface is still null, so polling runs
                // until onDestroy clears the queue.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }
            return false;
        }
    }
}
