/*
 * Checks where the splash screen leads. A new user sees the protocol dialog: agreeing records the
 * consent and opens login, while refusing finishes the splash with nothing started and no consent
 * stored. A signed-in user with a filled profile skips ahead to MainActivity, which must show four
 * tabs and, once loaded, today's medication.
 */
package com.jalvaza.hpatient.module.comm_splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.comm_login.LoginActivity;
import com.jalvaza.hpatient.module.comm_main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import lib.quasar.db.manager.SharedPerferenceManager;

public class SplashActivityTest extends AppTest {

    /** The splash's timer leads a new user to the protocol dialog. */
    private static Dialog protocolAfterSplash(SplashActivity splash) {
        // The dialog appears only after the splash's timer, so the helper waits for it to be
        // showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Intent next() {
        // Each call takes the next intent from the application's queue; null means nothing was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 首次启动：同意协议后记下同意并进入登录页。 */
    @Test
    public void agreeingToProtocolOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        protocolAfterSplash(splash).findViewById(R.id.protocol_agree).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Consent is read back from SharedPerferenceManager, so it outlasts the dialog.
        assertTrue(SharedPerferenceManager.getInstance().getProtocolAgree());
    }

    /** 不同意协议：应用关闭，不进入任何页面。 */
    @Test
    public void refusingProtocolClosesApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        protocolAfterSplash(splash).findViewById(R.id.protocol_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertNull(next());
        assertFalse(SharedPerferenceManager.getInstance().getProtocolAgree());
    }

    /** 已登录且资料完整的用户：启动页直接进入主界面，主界面有四个页面。 */
    @Test
    public void returningUserGoesStraightToMainWithFourTabs() {
        // Takes the userid returned for the new account to address the next call.
        String reply = Backend.get().call("00010001", null, "{\"phone\":\"13800000021\",\"passwd\":\"abc123\",\"user_type\":\"2\"}")
                .getAsJsonObject("data").get("userid").getAsString();
        // The id is spliced into the JSON unquoted, so it is sent as a number, together with a
        // name and phone for the profile.
        Backend.get().call("00010004", null, "{\"patientid\":" + reply + ",\"operation_info\":{},"
                + "\"patient_info\":{\"real_name\":\"张三\",\"phone\":\"13800000021\"}}");
        signIn("13800000021", "abc123");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The jump text moves on without waiting for the timer.
        splash.findViewById(R.id.jump_text).performClick();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.activity_comm_main_pager)).getAdapter().getCount());
        for (String tab : new String[]{"首页", "医生", "发现", "我的"}) {
            assertTrue(tab, shows(activity, tab));
        }
        // 今日服药 comes from a later load, so it is waited for rather than asserted at once.
        await(() -> shows(activity, "今日服药"));
    }
}
