/*
 * Drives registration and password reset through the real screens. Helpers type text, open picker
 * dialogs and confirm them with touches at the menu's right end. fillAccount reads the sent code
 * from SMSSDK.lastCode. Registration goes from login to regist, through the protocol dialog, back
 * to login, then two profile steps with a doctor picked on SelectDoctorActivity. The final submit
 * leads to MainActivity, and the stored backend record is checked. The reset test rejects a wrong
 * code, accepts the right one and logs in with the new password.
 */
package com.jalvaza.hpatient.module.comm_regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.comm_compile.CompileActivity;
import com.jalvaza.hpatient.module.comm_login.LoginActivity;
import com.jalvaza.hpatient.module.comm_main.MainActivity;
import com.jalvaza.hpatient.module.complile_select_doctor.SelectDoctorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;
import cn.smssdk.SMSSDK;
import lib.quasar.widget.wheel.WheelView;

public class RegistActivityTest extends AppTest {

    /**
     * Each call takes one intent off the application's started-activity queue, so calls must
     * follow the order screens were started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Presses the confirm menu at the right end of a NavigationView. */
    private static void confirm(View menu) {
        // Down and up share one timestamp and land 5 px inside the right and top edges. On a 300
        // px wide bar that point is (295, 5).
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, menu.getWidth() - 5, 5, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, menu.getWidth() - 5, 5, 0));
        // Lets work posted by the touch run before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /** Opens a picker field and confirms its dialog; the year wheel, if any, is turned to year first. */
    private static void pick(Activity activity, int field, int menu, String year) {
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idles so the dialog's content is in place before the wheel is read.
        ShadowLooper.idleMainLooper();
        // Pass null for dialogs without a year wheel; their default choice is confirmed.
        if (year != null) ((WheelView) dialog.findViewById(R.id.dialog_date_year)).setDefault(year);
        confirm(dialog.findViewById(menu));
    }

    /** Phone, the code that was "sent" by SMS, and the password twice. */
    private static void fillAccount(RegistActivity regist, String phone, String password) {
        type(regist, R.id.activity_regist_userId, phone);
        regist.findViewById(R.id.activity_comm_regist_code).performClick();
        // A code exists only after sending succeeds, so lastCode is read after this toast.
        await(() -> "发送验证码成功".equals(toast()));
        type(regist, R.id.activity_regist_code, SMSSDK.lastCode(phone));
        type(regist, R.id.activity_regist_password1, password);
        type(regist, R.id.activity_regist_password2, password);
    }

    /** 注册：手机号+短信验证码+密码，同意协议；再完善两步资料（在选择医生页选主管医生），进入主界面。 */
    @Test
    public void registerCompleteProfileAndReachMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_regist).performClick();
        Intent registIntent = next();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, registIntent).setup().get();
        fillAccount(regist, "13800000041", "abc123");
        regist.findViewById(R.id.regist_push).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Agreeing in the protocol dialog is what finishes the regist screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.protocol_agree).performClick();
        await(regist::isFinishing);
        // Login receives regist's result and starts CompileActivity, which next() picks up below.
        shadowOf(login).receiveResult(registIntent, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());

        CompileActivity compile = Robolectric.buildActivity(CompileActivity.class, next()).setup().get();
        type(compile, R.id.compile_one_box1, "张三");
        pick(compile, R.id.compile_one_box8, R.id.layout_dialog_type_menu, null);
        pick(compile, R.id.compile_one_box9, R.id.dialog_date_menu, "1980");
        type(compile, R.id.compile_one_box4, "170");
        type(compile, R.id.compile_one_box5, "60");
        compile.findViewById(R.id.compile_one_box10).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_radio_three_ok).performClick();
        // The first step2 press has no ID number and only toasts. After the ID is typed, the
        // second press moves to the page showing 提交.
        compile.findViewById(R.id.doctor_compile_step2).performClick();
        assertEquals("身份证号未填写", toast());
        type(compile, R.id.compile_one_box3, "110101198001010011");
        compile.findViewById(R.id.doctor_compile_step2).performClick();
        assertTrue(shows(compile, "提交"));

        for (int box : new int[]{R.id.compile_transplant_box1, R.id.compile_transplant_box2, R.id.compile_transplant_box3, R.id.compile_transplant_box4}) {
            pick(compile, box, R.id.layout_dialog_type_menu, null);
        }
        pick(compile, R.id.compile_transplant_box5, R.id.dialog_date_menu, "2010");
        compile.findViewById(R.id.compile_transplant_box7).performClick();
        Intent selectIntent = next();
        SelectDoctorActivity select = Robolectric.buildActivity(SelectDoctorActivity.class, selectIntent).setup().get();
        await(() -> shows(select, "王明"));
        // Confirm is pressed only after 王明 is shown, so the list has loaded before the choice is
        // returned.
        confirm(select.findViewById(R.id.select_title));
        shadowOf(compile).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(shows(compile, "王明"));

        compile.findViewById(R.id.doctor_compile_step2).performClick();
        await(() -> compile.isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // Reads the stored user back with the new account's credentials to prove the profile
        // reached the backend.
        JsonObject user = Backend.get().call("00010003", null, "{\"userid\":\"13800000041\",\"passwd\":\"abc123\"}").getAsJsonObject("data");
        assertEquals("张三", user.get("real_name").getAsString());
        assertEquals("王明", user.get("supervisor_doctor").getAsString());
        assertEquals(1, user.get("status").getAsInt());
    }

    /** 忘记密码：错误的验证码不通过；正确的验证码重置密码后，用新密码登录。 */
    @Test
    public void resetForgottenPasswordThenLogIn() {
        Backend.get().call("00010001", null, "{\"phone\":\"13800000042\",\"passwd\":\"abc123\",\"user_type\":\"2\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_forget).performClick();
        RegistActivity forget = Robolectric.buildActivity(RegistActivity.class, next()).setup().get();
        assertTrue(shows(forget, "忘记密码"));
        fillAccount(forget, "13800000042", "new456");

        String code = SMSSDK.lastCode("13800000042");
        // The wrong code must differ from the real one: if the real code is 000000, 000001 is
        // typed; otherwise 000000.
        type(forget, R.id.activity_regist_code, code.equals("000000") ? "000001" : "000000");
        forget.findViewById(R.id.regist_push).performClick();
        await(() -> "验证码验证失败".equals(toast()));

        type(forget, R.id.activity_regist_code, code);
        forget.findViewById(R.id.regist_push).performClick();
        await(() -> "重置密码成功".equals(toast()));
        assertTrue(forget.isFinishing());

        // The login activity built at the start is still alive, so it is reused for the
        // new-password login.
        type(login, R.id.activity_login_userId, "13800000042");
        type(login, R.id.activity_login_password, "new456");
        login.findViewById(R.id.activity_login_push).performClick();
        await(() -> "完善用户信息".equals(toast()));
    }
}
