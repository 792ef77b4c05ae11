/*
 * Checks EventActivity, which saves a symptom with a duration and a description as today's
 * json_event record. It is tested both opened alone and opened from the lab report page. Choices
 * are made by clicking the third child of the symptom and duration layouts. The tests then expect
 * to read those choices as 发烧 and 3天, and to find duration_length 3 in the stored record. Saves
 * are confirmed in the backend, and then on a fresh activity or on the report that receives the
 * event's result.
 */
package com.jalvaza.hpatient.module.home_event;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.home_inspection.HomeInspectionActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import org.robolectric.Robolectric;

import backend.Backend;
import lib.quasar.db.table.User;

import static com.jalvaza.hpatient.module.home_daily.HomeDailyActivityTest.tap;
import static com.jalvaza.hpatient.module.home_inspection.HomeInspectionActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventActivityTest extends AppTest {

    /** 事件：选症状，没选持续时间时提示；选了持续时间和描述后保存，再打开还能看到。 */
    @Test
    public void recordsSymptomEvent() {
        User user = signIn("13800000041", "123456");
        // The query asks for today's date in yyyy-MM-dd form.
        String query = "{\"record_date\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\",\"daily_itemname\":\"json_event\"}";
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        View menu = activity.findViewById(R.id.activity_home_event_menu);
        ((LinearLayout) activity.findViewById(R.id.home_event_menu1)).getChildAt(2).performClick();
        // Only a symptom is chosen at this point, so the save is refused with the missing-duration
        // toast.
        tap(menu, 1);
        assertEquals("未选择持续时间", toast());

        ((LinearLayout) activity.findViewById(R.id.home_event_group)).getChildAt(2).performClick();
        ((EditText) activity.findViewById(R.id.home_event_input)).setText("夜里发热");
        tap(menu, 1);
        await(() -> Backend.get().call("00030002", user.getPatientid(), query).toString().contains("夜里发热"));

        EventActivity again = Robolectric.buildActivity(EventActivity.class).setup().get();
        await(() -> shows(again, "发烧") && shows(again, "3天"));
        // The third duration option is stored as the number 3, while the screen shows it as 3天.
        assertTrue(Backend.get().call("00030002", user.getPatientid(), query).toString().contains("\"duration_length\":\"3\""));
    }

    /** 化验单上记下的事件，回到化验单时显示它的日期和时间。 */
    @Test
    public void eventOnLabReportShowsItsTime() throws Exception {
        User user = signIn("13800000042", "123456");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String query = "{\"record_date\":\"" + today + "\",\"daily_itemname\":\"json_event\"}";
        HomeInspectionActivity report = Robolectric.buildActivity(HomeInspectionActivity.class).setup().get();
        await(() -> shows(report, today));
        // Fires the report's second title-bar menu, which starts EventActivity. That started
        // intent is then used to build the event screen.
        menu(report, R.id.home_assay_menu, false, false, true);
        Intent intent = shadowOf(report).getNextStartedActivity();
        EventActivity event = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        ((LinearLayout) event.findViewById(R.id.home_event_menu1)).getChildAt(2).performClick();
        ((LinearLayout) event.findViewById(R.id.home_event_group)).getChildAt(2).performClick();
        tap(event.findViewById(R.id.activity_home_event_menu), 1);
        await(() -> Backend.get().call("00030002", user.getPatientid(), query).toString().contains("发烧"));

        event.onBackPressed();
        // Robolectric does not pass a result between separately built activities, so the event's
        // result is handed to the report here. The report then shows the event date followed by a
        // space and the time.
        shadowOf(report).receiveResult(intent, EventActivity.RESULT_CODE, shadowOf(event).getResultIntent());
        await(() -> shows(report, "事件：" + today + " "));
    }
}
