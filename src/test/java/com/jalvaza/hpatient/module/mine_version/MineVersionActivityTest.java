/*
 * Checks the version screen against the in-process Backend twice. The first run uses the stored
 * reference version. The second run follows an in-place rewrite of the first entry of the
 * reference data's versions array, done through reflection, so the next activity sees a higher
 * version. The finally block puts the fields back to 1, 1.0 and an empty apk_url, because Backend
 * keeps its reference data even across reset.
 */
package com.jalvaza.hpatient.module.mine_version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.Backend;

public class MineVersionActivityTest extends AppTest {

    /** 版本检查：服务器版本与本机相同时提示已是最新；服务器版本更高时显示新版本及说明，立即更新在没有系统下载器时交给浏览器。 */
    @Test
    public void updateCheckTellsNewerVersionFromSameOne() throws Exception {
        MineVersionActivity same = Robolectric.buildActivity(MineVersionActivity.class).setup().get();
        // The up-to-date message is checked only after 1.5 seconds of wall time have passed since
        // the activity was set up.
        long answered = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > answered);
        assertTrue(shows(same, "当前已是最新版本"));

        Field field = Backend.class.getDeclaredField("ref");
        field.setAccessible(true);
        // Gson hands back the element held inside Backend.ref, so the addProperty calls below
        // change what the backend serves without restarting it.
        JsonObject version = ((JsonObject) field.get(Backend.get())).getAsJsonArray("versions").get(0).getAsJsonObject();
        version.addProperty("version_number", "2");
        version.addProperty("version_name", "2.0");
        version.addProperty("apk_url", "http://127.0.0.1/hpatient.apk");
        try {
            // A new activity is built so that its check runs against the rewritten version entry.
            MineVersionActivity newer = Robolectric.buildActivity(MineVersionActivity.class).setup().get();
            await(() -> shows(newer, "新版本  2.0  20M"));
            assertTrue(shows(newer, "立即更新") && !shows(newer, "当前已是最新版本"));

            // the system downloader is missing: the browser is asked to open the apk URL
            shadowOf(newer.getPackageManager()).setCanRequestPackageInstalls(true);
            newer.findViewById(R.id.mine_version_update_current).performClick();
            // getNextStartedActivity hands back the oldest intent not yet read from the recorded
            // starts.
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
