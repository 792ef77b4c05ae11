package com.jalvaza.hpatient.module.comm_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.comm_compile.CompileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

public class LoginActivityTest extends AppTest {

    private static void login(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.activity_login_userId)).setText(account);
        ((EditText) activity.findViewById(R.id.activity_login_password)).setText(password);
        activity.findViewById(R.id.activity_login_push).performClick();
    }

    /** 登录：空账号提示输入账号；未注册的账号和错误的密码各有提示；正确时登录并去完善资料。 */
    @Test
    public void loginTellsUnknownAccountWrongPasswordAndSignsIn() {
        Backend.get().call("00010001", null, "{\"phone\":\"13800000031\",\"passwd\":\"abc123\",\"user_type\":\"2\"}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login(activity, "", "abc123");
        assertTrue(shows(activity, "请输入账号"));

        login(activity, "13800000039", "abc123");
        await(() -> "账号不存在".equals(toast()));

        login(activity, "13800000031", "abc999");
        await(() -> "密码错误".equals(toast()));

        login(activity, "13800000031", "abc123");
        await(() -> "完善用户信息".equals(toast()));
        assertEquals(CompileActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
