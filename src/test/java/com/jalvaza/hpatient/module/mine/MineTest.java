/*
 * Drives the Mine tab of MainActivity and the screens it starts. Each test signs in, seeds
 * Backend, clicks through views and checks toasts, stored rows and backend state. A screen is
 * reached by clicking and then building the activity Robolectric recorded: through next, or
 * through getNextStartedActivityForResult when a result must come back. The public static helpers
 * are reused by MineFileTest. toSettings carries the settings request from openSettings to the
 * logout test that answers it.
 */
package com.jalvaza.hpatient.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.comm_main.MainActivity;
import com.jalvaza.hpatient.module.comm_splash.SplashActivity;
import com.jalvaza.hpatient.module.comm_web.WebActivity;
import com.jalvaza.hpatient.module.connect_us.ConnectUsActivity;
import com.jalvaza.hpatient.module.mine_about.AboutActivity;
import com.jalvaza.hpatient.module.mine_feedback.MineFeedbackActivity;
import com.jalvaza.hpatient.module.mine_info.MineInfoActivity;
import com.jalvaza.hpatient.module.mine_information.InformationActivity;
import com.jalvaza.hpatient.module.mine_password.MinePasswordActivity;
import com.jalvaza.hpatient.module.mine_pedometer.PedometerActivity;
import com.jalvaza.hpatient.module.mine_phone.MinePhoneActivity;
import com.jalvaza.hpatient.module.mine_setting.MineSettingActivity;
import com.jalvaza.hpatient.module.mine_user_protocol.UserProtocolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import cn.smssdk.SMSSDK;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.pedometer.PedometerService;

/**
 * The Mine tab and the screens it opens, against the backend stand-in.
 */
public class MineTest extends AppTest {

    /**
     * Shared with MineFileTest through a static import; every test here signs in with this number.
     */
    public static final String PHONE = "13800000001";

    /** The main screen with the Mine tab selected. */
    public static MainActivity openMine() {
        // Main sends a signed-in user back to login unless the profile is complete and has a name.
        Long pid = DBManager.getInstance().syncGetUserModel().getPatientid();
        // The profile is written under the patient id from the local user row, so a user must be
        // signed in before openMine is called.
        Backend.get().call("00010004", pid, "{\"patientid\":" + pid + ",\"patient_info\":{\"real_name\":\"张三\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_comm_main_mine).performClick();
        // Idling after the click runs whatever the tab switch posted, so callers see the settled
        // Mine view.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The activity the app started last, created from that very intent. */
    public static <T extends Activity> T next(Class<T> cls) {
        // Takes the oldest start not yet consumed, so each start can be checked only once. With
        // nothing pending the intent is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent gives the new activity the same extras the app put in
        // it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps a NavigationView at x (its back slot is on the left, menu1 on the right). */
    public static void tap(View nav, float x) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one timestamp and a y of 10, so the view sees an instant tap; only x
        // decides which slot of the bar is hit.
        nav.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        nav.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
    }

    public static void menu(Activity activity, int navId) {
        // Idles first so the bar has been laid out. Before that getWidth is 0, and the tap would
        // land at an x of -5.
        ShadowLooper.idleMainLooper();
        View nav = activity.findViewById(navId);
        tap(nav, nav.getWidth() - 5);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** The right-hand text a SideTextView draws. */
    static String right(Activity activity, int id) throws Exception {
        java.lang.reflect.Field field = lib.quasar.widget.text.SideTextView.class.getDeclaredField("rightStr");
        field.setAccessible(true);
        return (String) field.get(activity.findViewById(id));
    }

    /** A small picture file, as the album hands back (result 2002 with PATH). */
    public static Intent picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // Try-with-resources closes the stream, so all four bytes are on disk before the path is
        // handed out.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // SIZESIZE is 4 to match the four bytes written. WIDTH and HEIGHT describe a 10 by 10
        // picture.
        return new Intent().putExtra("PATH", file.getPath()).putExtra("WIDTH", 10).putExtra("HEIGHT", 10).putExtra("SIZESIZE", 4L);
    }

    /** Taps the list's add tile and returns a picture from the album. */
    public static void addPhoto(Activity activity, androidx.recyclerview.widget.RecyclerView photos) throws Exception {
        ShadowLooper.idleMainLooper();
        // The add tile is taken to be the last bound child, after any photos already shown.
        View tile = photos.getChildAt(photos.getChildCount() - 1);
        ((android.view.ViewGroup) tile).getChildAt(0).performClick();
        // The album is started for result. Taking its recorded request lets receiveResult deliver
        // code 2002 to that same request.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(album, 2002, picture());
    }

    @Test
    public void mineTabShowsNamePhoneAvatarAndOperation() {
        User user = signIn(PHONE, "123456");
        Backend.get().call("00010013", user.getPatientid(), "{\"real_name\":\"张三\",\"sex\":\"1\",\"operation_date\":\"2020-01-15\"}");
        MainActivity main = openMine();
        await(() -> "张三".equals(text(main, R.id.mine_name)) && ("账号：" + PHONE).equals(text(main, R.id.mine_phone)));
        // The on-screen text is passed as the failure message. The pattern accepts any whole
        // number of days.
        assertTrue(text(main, R.id.mine_opera_length), text(main, R.id.mine_opera_length).matches("已手术：\\d+天"));
        // Only checks that some drawable was set, not which one.
        assertNotNull(((ImageView) main.findViewById(R.id.mine_icon)).getDrawable());
    }

    @Test
    public void profileEditIsKeptAndAnEmptyNameWarns() {
        User user = signIn(PHONE, "123456");
        Backend.get().call("00010013", user.getPatientid(), "{\"province_name\":\"北京市\",\"city_name\":\"北京市\",\"region_name\":\"东城区\",\"address\":\"北京市北京市东城区\"}");
        MainActivity main = openMine();
        main.findViewById(R.id.mine_icon).performClick();
        MineInfoActivity info = next(MineInfoActivity.class);
        // Waiting for the seeded address means the profile has loaded before the fields below are
        // overwritten.
        await(() -> "北京市北京市东城区".equals(text(info, R.id.mine_info_local)));

        type(info, R.id.patient_detail_name, "");
        menu(info, R.id.patient_info_menu);
        // The warning is read straight after the tap with no waiting, so an empty name is refused
        // during the tap itself.
        assertEquals("请输入姓名", toast());

        type(info, R.id.patient_detail_name, "李四");
        type(info, R.id.mine_info_sex, "女");
        type(info, R.id.mine_info_birthday, "1990-01-01");
        type(info, R.id.mine_info_blood, "A型，Rh阳性");
        type(info, R.id.mine_info_sample, "受体");
        type(info, R.id.mine_info_type, "肾移植");
        type(info, R.id.mine_info_from, "亲属活体肾移植");
        type(info, R.id.mine_info_time, "2020-01-15");
        type(info, R.id.mine_info_hospital, "第一医院");
        type(info, R.id.mine_info_card, "110101199001011234");
        // the attending doctor comes back from the doctor picker
        info.findViewById(R.id.doctor_layout).performClick();
        // The doctor picker is started for result. Answering its request with RESULT_OK and a
        // DoctorBean under DOCTOR_DATA is what choosing a doctor looks like to the screen.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        com.jalvaza.hpatient.bean.doctor.DoctorBean doctor = new com.jalvaza.hpatient.bean.doctor.DoctorBean();
        doctor.setDoctorid(7);
        doctor.setReal_name("王医生");
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("DOCTOR_DATA", doctor));
        assertEquals("王医生", text(info, R.id.mine_info_doctor));
        menu(info, R.id.patient_info_menu);
        await(() -> "保存信息成功".equals(toast()));

        JsonObject saved = Backend.get().call("00010002", user.getPatientid(), "{}").getAsJsonObject("data");
        assertEquals("李四", saved.get("real_name").getAsString());
        // The typed sex label is expected to be stored as 0, and the picker's id 7 to be saved as
        // doctorid.
        assertEquals(0, saved.get("sex").getAsInt());
        assertEquals("2020-01-15", saved.get("operation_date").getAsString());
        assertEquals(7, saved.get("doctorid").getAsInt());

        // A fresh activity built without an intent must load what was saved. This checks the
        // values round-trip, not just that the first screen kept them.
        MineInfoActivity again = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        await(() -> "李四".equals(text(again, R.id.patient_detail_name)));
        assertEquals("女", text(again, R.id.mine_info_sex));
        assertEquals("肾移植", text(again, R.id.mine_info_type));
        assertEquals("第一医院", text(again, R.id.mine_info_hospital));
        assertEquals("110101199001011234", text(again, R.id.mine_info_card));
    }

    /** The intent that opened the settings (its result goes back to the Mine tab). */
    static Intent toSettings;

    /**
     * Uses getNextStartedActivityForResult on main rather than next, because the logout test
     * answers this request later. The intent is kept in toSettings for that.
     */
    static MineSettingActivity openSettings(MainActivity main) {
        View nav = main.findViewById(R.id.mine_menu);
        tap(nav, nav.getWidth() - 5);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        toSettings = intent;
        assertEquals(MineSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MineSettingActivity.class, intent).setup().get();
    }

    @Test
    public void switchesAreKeptAndLogoutClearsTheUserAndGoesToSplash() {
        signIn(PHONE, "123456");
        MainActivity main = openMine();
        MineSettingActivity setting = openSettings(main);
        // Both switches are read before the click, so the checks hold whatever their stored
        // starting values are.
        boolean voice = DBManager.getInstance().loadMsgHintSetting().getOpenVoice();
        boolean vibrate = DBManager.getInstance().loadMsgHintSetting().getOpenVibrator();
        setting.findViewById(R.id.activity_mine_setting_voice).performClick();
        assertEquals(!voice, DBManager.getInstance().loadMsgHintSetting().getOpenVoice());
        // Vibration is unchanged, so the voice switch writes only its own setting.
        assertEquals(vibrate, DBManager.getInstance().loadMsgHintSetting().getOpenVibrator());
        MineSettingActivity again = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        // A second activity reads the flipped value back from storage into its SlideButton.
        assertEquals(!voice, ((lib.quasar.widget.button.SlideButton) again.findViewById(R.id.activity_mine_setting_voice)).isChecked());

        setting.findViewById(R.id.activity_setting_logout).performClick();
        assertEquals(MineSettingActivity.RESULT_CODE, shadowOf(setting).getResultCode());
        // Logout clears the stored phone and sets RESULT_CODE on the settings screen. Main reacts
        // only when that result is delivered below.
        assertNull(DBManager.getInstance().syncGetUserModel().getPhone());
        // the settings result goes back to the Mine tab, which leaves for the splash
        shadowOf(main).receiveResult(toSettings, MineSettingActivity.RESULT_CODE, null);
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // In answer to that code, Main is expected to start the splash and finish itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void passwordAndPhoneChangesWithTheirMessages() {
        signIn(PHONE, "123456");
        MineSettingActivity setting = openSettings(openMine());

        setting.findViewById(R.id.mine_setting_password).performClick();
        MinePasswordActivity password = next(MinePasswordActivity.class);
        type(password, R.id.mine_password_old, "000000");
        type(password, R.id.mine_password_new, "654321");
        type(password, R.id.mine_password_sure, "654320");
        menu(password, R.id.mine_password_menu);
        // A confirmation that differs from the new password is caught on the tap. The wrong old
        // password below is reported only after an await.
        assertEquals("新密码两次输入不一致", toast());
        type(password, R.id.mine_password_sure, "654321");
        menu(password, R.id.mine_password_menu);
        await(() -> "旧密码错误".equals(toast()));
        type(password, R.id.mine_password_old, "123456");
        menu(password, R.id.mine_password_menu);
        await(() -> "修改密码成功".equals(toast()));
        assertEquals(MinePasswordActivity.RESULT_CODE, shadowOf(password).getResultCode());
        // Backend call 00010003 with the phone and the new password is expected to answer code
        // 00000000. This shows the change reached the backend.
        assertEquals("00000000", Backend.get().call("00010003", null,
                "{\"userid\":\"" + PHONE + "\",\"passwd\":\"654321\",\"user_type\":\"2\"}").get("code").getAsString());

        setting.findViewById(R.id.mine_setting_phone).performClick();
        // The phone screen is started for result from settings, so it is built from that recorded
        // request rather than through next.
        Intent toPhone = shadowOf(setting).getNextStartedActivityForResult().intent;
        MinePhoneActivity phone = Robolectric.buildActivity(MinePhoneActivity.class, toPhone).setup().get();
        type(phone, R.id.mine_phone_input, "654321");
        type(phone, R.id.mine_phone_number, PHONE);
        type(phone, R.id.mine_phone_code, "123456");
        menu(phone, R.id.mine_phone_menu);
        // Reusing the signed-in number is refused straight on the tap.
        assertEquals("新手机号不能和旧手机号相同", toast());

        type(phone, R.id.mine_phone_number, "13900000002");
        phone.findViewById(R.id.mine_phone_qrcode).performClick();
        // Tapping mine_phone_qrcode makes SMSSDK hold a code for the new number; the test waits
        // for it and types it back.
        await(() -> SMSSDK.lastCode("13900000002") != null);
        type(phone, R.id.mine_phone_code, SMSSDK.lastCode("13900000002"));
        menu(phone, R.id.mine_phone_menu);
        await(() -> "修改手机号成功".equals(toast()));
        assertEquals("13900000002", DBManager.getInstance().syncGetUserModel().getPhone());
        // The stored user row now carries the new number, and the screen closes itself.
        assertTrue(phone.isFinishing());
    }

    @Test
    public void feedbackIsSentWithTextPhoneAndPhotoAndEmptyTextWarns() throws Exception {
        signIn(PHONE, "123456");
        MineSettingActivity setting = openSettings(openMine());
        setting.findViewById(R.id.mine_setting_feedback).performClick();
        MineFeedbackActivity feedback = next(MineFeedbackActivity.class);
        menu(feedback, R.id.mine_feedback_menu);
        // An empty form is refused with a warning before any photo or text is added.
        assertEquals("请填写反馈内容", toast());

        androidx.recyclerview.widget.RecyclerView photos = feedback.findViewById(R.id.mine_feedback_picture);
        addPhoto(feedback, photos);
        // Two items are the add tile plus the one returned picture.
        await(() -> photos.getAdapter().getItemCount() == 2);
        type(feedback, R.id.mine_feedback_input, "希望增加提醒");
        type(feedback, R.id.mine_feedback_phone, PHONE);
        menu(feedback, R.id.mine_feedback_menu);
        // Finishing is the only sign of a successful send that this test checks.
        await(feedback::isFinishing);
    }

    @Test
    public void aboutAgreementContactFavouritesProfileAndStepsShowTheirContent() throws Exception {
        signIn(PHONE, "123456");
        MainActivity main = openMine();
        main.findViewById(R.id.mine_menu3).performClick();
        WebActivity favor = next(WebActivity.class);
        assertEquals("我的收藏", text(favor, R.id.title_text));
        // mine_menu3 opens the web screen on the collection page, whose URL must carry a userid
        // query.
        assertTrue(shadowOf((WebView) favor.findViewById(R.id.web_view)).getLastLoadedUrl().contains("collection?userid="));

        main.findViewById(R.id.mine_menu5).performClick();
        AboutActivity about = next(AboutActivity.class);
        assertTrue(text(about, R.id.mine_about_version).contains("版本号：2.1.18"));
        assertEquals("file:///android_asset/about_us_patient.html", shadowOf((WebView) about.findViewById(R.id.mine_about_message)).getLastLoadedUrl());
        about.findViewById(R.id.mine_about_agreement).performClick();
        assertNotNull(next(UserProtocolActivity.class));
        about.findViewById(R.id.connect_us).performClick();
        ConnectUsActivity contact = next(ConnectUsActivity.class);
        assertTrue(shadowOf((WebView) contact.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("aboutus.html"));

        User stored = DBManager.getInstance().syncGetUserModel();
        stored.setReal_name("张三");
        // The profile screen reads the name from the local user row, so the row is changed
        // directly rather than through Backend.
        DBManager.getInstance().updataUserModel(stored);
        InformationActivity information = Robolectric.buildActivity(InformationActivity.class).setup().get();
        assertEquals("张三", right(information, R.id.activity_mine_information_nikename));
        assertEquals(PHONE, right(information, R.id.activity_mine_information_phone));

        // the step counter reads the running step service through its binder
        PedometerService service = Robolectric.buildService(PedometerService.class).create().get();
        // Robolectric hands bindService no binder by default, so the service's own binder is
        // registered for its component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), PedometerService.class), service.onBind(new Intent()));
        PedometerActivity steps = Robolectric.buildActivity(PedometerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // A freshly created service has counted nothing, hence zero steps.
        assertEquals("0步", text(steps, R.id.stepTextView));
        steps.findViewById(R.id.stepArrayButton).performClick();
        // The array button only has to put some text in its view.
        assertFalse(text(steps, R.id.stepArrayTextView).isEmpty());
    }
}
