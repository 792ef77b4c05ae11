/*
 * Robolectric tests of the login screen. The first test drives the account and password fields and
 * the submit button through empty, unknown-account, wrong-password and correct logins, checking
 * the inline prompt, the toasts and the activity started next. The second edits the backend's
 * version data so that an update is offered, then walks the install-permission path; its public
 * static helper takes any Activity.
 */
package com.jalvaza.hpatient.module.comm_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.comm_compile.CompileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.Backend;

public class LoginActivityTest extends AppTest {

    /**
     * Each call overwrites both fields before clicking, so text from an earlier attempt never
     * carries over.
     */
    private static void login(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.activity_login_userId)).setText(account);
        ((EditText) activity.findViewById(R.id.activity_login_password)).setText(password);
        activity.findViewById(R.id.activity_login_push).performClick();
    }

    /** 登录：空账号提示输入账号；未注册的账号和错误的密码各有提示；正确时登录并去完善资料。 */
    @Test
    public void loginTellsUnknownAccountWrongPasswordAndSignsIn() {
        // Called before the activity is built, with the same phone and password that the final,
        // successful attempt uses.
        Backend.get().call("00010001", null, "{\"phone\":\"13800000031\",\"passwd\":\"abc123\",\"user_type\":\"2\"}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login(activity, "", "abc123");
        // The empty-account prompt is checked at once, with no waiting; the replies after it
        // arrive as toasts and are awaited.
        assertTrue(shows(activity, "请输入账号"));

        login(activity, "13800000039", "abc123");
        await(() -> "账号不存在".equals(toast()));

        login(activity, "13800000031", "abc999");
        await(() -> "密码错误".equals(toast()));

        login(activity, "13800000031", "abc123");
        await(() -> "完善用户信息".equals(toast()));
        // Success is confirmed by checking that the next activity the application started is
        // CompileActivity.
        assertEquals(CompileActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** 新版本：没有安装权限时去设置页允许，回来后开始下载新版本。 */
    @Test
    public void updateStartsAfterInstallPermissionIsGrantedInSettings() throws Exception {
        // ref is a private Backend field holding its JSON data; reflection reaches it so the first
        // entry under versions can be changed in place.
        Field field = Backend.class.getDeclaredField("ref");
        field.setAccessible(true);
        JsonObject version = ((JsonObject) field.get(Backend.get())).getAsJsonArray("versions").get(0).getAsJsonObject();
        version.addProperty("version_number", "2");
        version.addProperty("apk_url", "http://127.0.0.1/hpatient.apk");
        try {
            updateStartsAfterInstallPermissionIsGrantedInSettings(Robolectric.buildActivity(LoginActivity.class).setup().get());
        } finally {
            version.addProperty("version_number", "1");
            version.addProperty("apk_url", "");
        }
    }

    /** Agrees to the offered update without install permission, is refused it, allows it in settings: the download starts. */
    public static void updateStartsAfterInstallPermissionIsGrantedInSettings(Activity activity) {
        // The permission is denied at first, so tapping update has to go through the permission
        // request.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.current_update).performClick();
        // Delivers a denied result for request code 101 straight to the activity.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings;
        // Skips other activities started for result until the unknown-sources settings intent
        // appears. If none comes, getNextStartedActivityForResult returns null, and reading
        // .intent throws NullPointerException.
        do {
            settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(settings.getAction()));

        // The permission turns allowed before the settings screen answers, and that answer is
        // RESULT_CANCELED; the download is still expected to start.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Drains started activities until it finds a VIEW intent. If there is none, browser ends
        // as null and the assertion compares the URL against null.
        while (browser != null && !Intent.ACTION_VIEW.equals(browser.getAction())) {
            browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("http://127.0.0.1/hpatient.apk", browser == null ? null : browser.getDataString());
    }
}
