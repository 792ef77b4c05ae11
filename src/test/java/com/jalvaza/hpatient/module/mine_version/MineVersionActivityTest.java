package com.jalvaza.hpatient.module.mine_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.gson.JsonObject;
import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.comm_login.LoginActivityTest;
import com.jalvaza.hpatient.module.mine.MineTest;
import com.jalvaza.hpatient.service.DownApkServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import backend.Backend;

public class MineVersionActivityTest extends AppTest {

    /** A newer version on the server, until the test puts the old one back. */
    private static JsonObject newerVersion() throws Exception {
        // ref is private, so it is read by reflection; the JsonObject changed here is the one the
        // version query returns.
        Field field = Backend.class.getDeclaredField("ref");
        field.setAccessible(true);
        JsonObject version = ((JsonObject) field.get(Backend.get())).getAsJsonArray("versions").get(0).getAsJsonObject();
        // Version 2 is higher than the "1" that the finally blocks put back.
        version.addProperty("version_number", "2");
        version.addProperty("apk_url", "http://127.0.0.1/hpatient.apk");
        return version;
    }

    /** 主界面提示新版本：没有安装权限时去设置页允许，回来后开始下载新版本。 */
    @Test
    public void mainStartsUpdateAfterInstallPermissionIsGrantedInSettings() throws Exception {
        signIn("13800000071", "123456");
        JsonObject version = newerVersion();
        try {
            // Runs the login test's install-permission scenario, starting from the Mine screen
            // instead of the login screen.
            LoginActivityTest.updateStartsAfterInstallPermissionIsGrantedInSettings(MineTest.openMine());
        } finally {
            version.addProperty("version_number", "1");
            version.addProperty("apk_url", "");
        }
    }

    /** 系统下载器在时由下载服务下载；在下载器里取消下载后服务停下，不再查询进度。 */
    @Test
    public void downloadServiceStopsWhenTheDownloadIsCancelled() throws Exception {
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // With the system downloads package installed, the app sees a downloader and hands the apk
        // to DownApkServer instead of the browser used in the last test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        JsonObject version = newerVersion();
        try {
            MineVersionActivity newer = Robolectric.buildActivity(MineVersionActivity.class).setup().get();
            await(() -> shows(newer, "立即更新"));
            // Install permission is granted up front, so the click goes straight to the download.
            shadowOf(newer.getPackageManager()).setCanRequestPackageInstalls(true);
            newer.findViewById(R.id.mine_version_update_current).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // The service is created from the intent the click started, then given one start
            // command.
            DownApkServer service = Robolectric.buildService(DownApkServer.class, started).create().startCommand(0, 1).get();
            ShadowLooper.idleMainLooper();
            Field id = DownApkServer.class.getDeclaredField("downloadId");
            id.setAccessible(true);
            ((DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE)).remove(id.getLong(service));
            // Advances the clock a second so the service's next progress check runs and finds the
            // download gone.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            version.addProperty("version_number", "1");
            version.addProperty("apk_url", "");
        }
    }

    /** 版本检查：服务器版本与本机相同时提示已是最新；服务器版本更高时显示新版本及说明，立即更新在没有系统下载器时交给浏览器。 */
    @Test
    public void updateCheckTellsNewerVersionFromSameOne() throws Exception {
        MineVersionActivity same = Robolectric.buildActivity(MineVersionActivity.class).setup().get();
        // The "latest version" text has no state change to await, so the test waits 1.5 s of wall
        // time for the answer.
        long answered = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > answered);
        assertTrue(shows(same, "当前已是最新版本"));

        // Same in-place change as newerVersion, plus version_name, so the shown text can be
        // checked as "新版本  2.0  20M".
        Field field = Backend.class.getDeclaredField("ref");
        field.setAccessible(true);
        JsonObject version = ((JsonObject) field.get(Backend.get())).getAsJsonArray("versions").get(0).getAsJsonObject();
        version.addProperty("version_number", "2");
        version.addProperty("version_name", "2.0");
        version.addProperty("apk_url", "http://127.0.0.1/hpatient.apk");
        try {
            MineVersionActivity newer = Robolectric.buildActivity(MineVersionActivity.class).setup().get();
            await(() -> shows(newer, "新版本  2.0  20M"));
            assertTrue(shows(newer, "立即更新") && !shows(newer, "当前已是最新版本"));

            // the system downloader is missing: the browser is asked to open the apk URL
            shadowOf(newer.getPackageManager()).setCanRequestPackageInstalls(true);
            newer.findViewById(R.id.mine_version_update_current).performClick();
            // The apk URL set above must be passed unchanged as the data of a VIEW intent.
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://127.0.0.1/hpatient.apk", browser.getDataString());
        } finally {
            version.addProperty("version_number", "1");
            version.addProperty("version_name", "1.0");
            version.addProperty("apk_url", "");
        }
    }
}
