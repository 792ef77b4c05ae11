/*
 * Shows a full-screen splash, then routes to the next screen after two seconds or when the jump
 * text is tapped, whichever comes first. Routing reads the stored User. A logged-in user goes to
 * the compile or main screen; anyone else goes to login, after a one-time protocol dialog if
 * agreement was never saved. A separate Timer starts saving departments in the background at
 * launch.
 */
package com.jalvaza.hpatient.module.comm_splash;

import android.os.Handler;
import android.widget.TextView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.dialog.ProtocolDialog;
import com.jalvaza.hpatient.module.comm_compile.CompileActivity;
import com.jalvaza.hpatient.module.comm_login.LoginActivity;
import com.jalvaza.hpatient.module.comm_main.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.manager.SharedPerferenceManager;
import lib.quasar.db.table.User;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {

    public static final String TIPS_SHOW = "IS_SHOW";

    private TextView jumpText;

    private Timer timer;

    /**
     * Created on the main thread, so goNextIntent runs there when the delayed task posts its empty
     * message.
     */
    private Handler handler = new Handler(message -> {
        goNextIntent();
        return false;
    });

    @Override
    protected boolean setFull() {

        return true;
    }

    @Override
    public void initDataLocal() {
        jumpText = findViewById(R.id.jump_text);
        jumpText.setOnClickListener(view -> {
            goNextIntent();
        });

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the message is posted from the UI
                // thread to reach this handler.
                runOnUiThread(() -> handler.sendEmptyMessage(0));
            }
        };
        timer.schedule(timerTask, 2000);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on its own timer thread with no delay, keeping the database work off the UI
                // thread; this Timer is not stored or cancelled.
                DBManager.getInstance().saveDepartment();

            }
        }, 0);
    }


    private void goNextIntent() {
        // Cancelling here stops the delayed task from routing again after a tap has already done
        // so.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        User mUser = DBManager.getInstance().syncGetUserModel();
        // A null user or one that needs login falls through to the login branch.
        if (mUser != null && !mUser.needLogin()) {
            if (mUser.needCompile()) {
                goNext(CompileActivity.class);
            } else {
                goNext(MainActivity.class);
            }
            finish();
        } else {
            // The dialog appears only until the user agrees once: agreeing saves the flag and
            // opens login, disagreeing just closes the splash.
            if (!SharedPerferenceManager.getInstance().getProtocolAgree()) {
                ProtocolDialog dialog = new ProtocolDialog(this);
                dialog.setClickAgreeListener(view -> {
                    dialog.dismiss();
                    SharedPerferenceManager.getInstance().saveProtocol(true);
                    goNext(LoginActivity.class);
                    finish();
                });

                dialog.setClickDisagreeListener(view -> {
                    dialog.dismiss();
                    finish();
                });
                dialog.show();
            } else {
                goNext(LoginActivity.class);
                finish();
            }
        }
    }


    @Override
    public void initDataNet() {

    }




    @Override
    public int initView() {
        return R.layout.activity_comm_splash;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // Drops any queued message so goNextIntent cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
