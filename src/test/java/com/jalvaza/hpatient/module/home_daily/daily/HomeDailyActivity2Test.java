/*
 * Robolectric tests drive the daily-record screen through the page picked by the "currentItem"
 * extra. Each test types values into that page's fields, taps its menus and dialogs, then polls
 * the in-process Backend with call "00030002" for the record stored under the shown date and an
 * item name. Each test signs in with its own account, so one test's records never reach another.
 * Taps are spaced by 1100 ms sleeps, just over the one-second gap that MedicineActivityTest's
 * pause helper gives between taps.
 */
package com.jalvaza.hpatient.module.home_daily.daily;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.home_temperature.TemperatureItemBean;
import com.jalvaza.hpatient.module.home_daily.HomeDailyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import lib.quasar.db.table.User;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.wheel.WheelView;

import static com.jalvaza.hpatient.module.home_daily.HomeDailyActivityTest.row;
import static com.jalvaza.hpatient.module.home_daily.HomeDailyActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeDailyActivity2Test extends AppTest {

    /** 体温：选时间录入、列表里看到，修改、删除都存到后台；超出范围的值给出提示。 */
    @Test
    public void entersEditsAndDeletesTemperature() throws Exception {
        // The account is used by this test alone, so the day's temperature record starts empty.
        User user = signIn("13800000021", "123456");
        // currentItem 0 opens the page whose temperature views are looked up below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDailyActivity2.class).putExtra("currentItem", 0);
        HomeDailyActivity2 activity = Robolectric.buildActivity(HomeDailyActivity2.class, intent).setup().get();
        TextView date = activity.findViewById(R.id.home_temperature_date_frag);
        TextView input = activity.findViewById(R.id.activity_home_temperature_input_frag);
        // The save menu is found under this id on the temperature page and, in the blood sugar
        // test, on that page too.
        View menu = activity.findViewById(R.id.home_bloodpressure_menu);

        // Menu3 opens the time dialog, and tap(..., 1) confirms it. The check only needs a time
        // with a colon, so any current hour and minute passes.
        activity.findViewById(R.id.home_temperature_menu3_frag).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_time_menu), 1);
        assertTrue(((TextView) activity.findViewById(R.id.home_temperature_time_frag)).getText().toString().contains(":"));

        // 50 is above the 35-45 range named in the toast, so nothing is stored and the warning is
        // read back.
        input.setText("50");
        tap(menu, 1);
        assertEquals("请输入35-45之间的体温", toast());

        // pasted text that is not a number is refused too
        Thread.sleep(1100);
        // Clears the first warning, so the next assertEquals cannot pass on that stale toast.
        ShadowToast.reset();
        input.setText("三十七");
        tap(menu, 1);
        assertEquals("请输入35-45之间的体温", toast());

        // 36.8 lies inside 35-45, so this tap stores a reading.
        input.setText("36.8");
        Thread.sleep(1100);
        tap(menu, 1);
        // One query, built from the date shown on the page, serves the save, edit and delete
        // checks.
        String query = "{\"record_date\":\"" + date.getText() + "\",\"daily_itemname\":\"json_temperature\"}";
        await(() -> Backend.get().call("00030002", user.getPatientid(), query).toString().contains("36.8"));
        // The list cell is only polled after the backend holds the value; cell returns null until
        // a row is laid out.
        await(() -> cell(activity) != null && "36.8".contentEquals(cell(activity).getText()));

        Thread.sleep(1100);
        // Clicking the cell opens the single-input edit dialog used below.
        cell(activity).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.dialog_input_single_input)).setText("37.2");
        tap(edit.findViewById(R.id.dialog_input_single_menu), 1);
        await(() -> Backend.get().call("00030002", user.getPatientid(), query).toString().contains("37.2"));
        await(() -> "37.2".contentEquals(cell(activity).getText()));

        Thread.sleep(1100);
        // A long click opens the delete confirmation, and its right button confirms.
        cell(activity).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_single_right).performClick();
        await(() -> !Backend.get().call("00030002", user.getPatientid(), query).toString().contains("37.2"));
        // Neither 37.2 nor 36.8 is left, which shows the edit replaced the first entry instead of
        // adding a second one.
        assertFalse(Backend.get().call("00030002", user.getPatientid(), query).toString().contains("36.8"));
    }

    /** 血压：同一天录两次，两次都存在后台（按天一个键），日常记录表上看得到。 */
    @Test
    public void keepsEveryBloodpressureReadingOfTheDay() throws Exception {
        User user = signIn("13800000022", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDailyActivity2.class).putExtra("currentItem", 1);
        HomeDailyActivity2 activity = Robolectric.buildActivity(HomeDailyActivity2.class, intent).setup().get();
        TextView date = activity.findViewById(R.id.activity_home_bloodpressure_date);
        String query = "{\"record_date\":\"" + date.getText() + "\",\"daily_itemname\":\"json_bloodpressure\"}";
        // Two readings, 120/80 then 135/80. Each waits for its own high value before the next is
        // typed.
        for (String high : new String[]{"120", "135"}) {
            ((TextView) activity.findViewById(R.id.activity_home_bloodpressure_input1)).setText(high);
            ((TextView) activity.findViewById(R.id.activity_home_bloodpressure_input2)).setText("80");
            Thread.sleep(1100);
            tap(activity.findViewById(R.id.home_bloodpressure_menu), 1);
            await(() -> Backend.get().call("00030002", user.getPatientid(), query).toString().contains(high));
        }
        // After the second save the first reading, 120, is still stored under the same day's
        // query.
        assertTrue(Backend.get().call("00030002", user.getPatientid(), query).toString().contains("120"));

        // The daily sheet is opened fresh. Its blood pressure row should end in "/80", which both
        // readings share.
        HomeDailyActivity sheet = Robolectric.buildActivity(HomeDailyActivity.class).setup().get();
        await(() -> row(sheet, "血压") != null && row(sheet, "血压").getText().toString().endsWith("/80"));
    }

    /** 血糖：超出范围给出提示；选时段、选时间各录一次，都存到后台，再打开页面都列出来。 */
    @Test
    public void entersBloodsugarByTagAndByTime() throws Exception {
        User user = signIn("13800000023", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDailyActivity2.class).putExtra("currentItem", 2);
        HomeDailyActivity2 activity = Robolectric.buildActivity(HomeDailyActivity2.class, intent).setup().get();
        TextView date = activity.findViewById(R.id.activity_home_bloodsugar_date);
        TextView input = activity.findViewById(R.id.activity_home_bloodsugar_input);
        View menu = activity.findViewById(R.id.home_bloodpressure_menu);
        String query = "{\"record_date\":\"" + date.getText() + "\",\"daily_itemname\":\"json_bloodsugar\"}";

        // 50 is out of range for blood sugar, and the expected warning is read from string
        // resources instead of a literal.
        input.setText("50");
        tap(menu, 1);
        assertEquals(activity.getString(R.string.home_bloodpressure_waining2), toast());

        Thread.sleep(1100);
        // Menu5 opens the tag dialog. Option _7 plus OK picks the tag whose text, 晚餐前, the backend
        // check expects.
        activity.findViewById(R.id.home_bloodsugar_menu5).performClick();
        Dialog tag = ShadowDialog.getLatestDialog();
        tag.findViewById(R.id.activity_home_bloodglucose_detail_dialog_7).performClick();
        tag.findViewById(R.id.activity_home_bloodglucose_detail_dialog_ok).performClick();
        input.setText("5.6");
        tap(menu, 1);
        await(() -> Backend.get().call("00030002", user.getPatientid(), query).toString().contains("晚餐前"));

        Thread.sleep(1100);
        // Menu3 opens the time dialog. The wheels are set to 12 and 30, so the stored record
        // should contain 12:30.
        activity.findViewById(R.id.home_bloodsugar_menu3).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((WheelView) time.findViewById(R.id.dialog_time_hour)).setDefault("12");
        ((WheelView) time.findViewById(R.id.dialog_time_minute)).setDefault("30");
        tap(time.findViewById(R.id.dialog_time_menu), 1);
        input.setText("8.2");
        tap(menu, 1);
        await(() -> Backend.get().call("00030002", user.getPatientid(), query).toString().contains("12:30"));
        // The tag-based reading 5.6 is still there after the time-based 8.2 is added.
        assertTrue(Backend.get().call("00030002", user.getPatientid(), query).toString().contains("5.6"));

        // A second activity built from the same intent reloads the day from the backend and must
        // list both values.
        HomeDailyActivity2 again = Robolectric.buildActivity(HomeDailyActivity2.class, intent).setup().get();
        await(() -> shows(again, "5.6") && shows(again, "8.2"));
    }

    /** 出入量：从日常记录点进当天的入量，带小数的记录也列出来，图上是当天的合计。 */
    @Test
    public void chartsIntakeWithDecimalVolume() {
        User user = signIn("13800000024", "123456");
        // Seeds two intake records on one fixed day through call "00030001": 150.5 ml and 200 ml.
        Backend.get().call("00030001", user.getPatientid(), "{\"record_date\":\"2026-01-05 00:00:00\",\"daily_itemname\":\"json_urinevolume\",\"warn_sign\":\"0\","
                + "\"datas\":{\"2026-01-05 00:00:00\":[{\"record_name\":\"入量\",\"record_input\":\"150.5\",\"record_dose\":\"ml\",\"record_datetime\":\"2026-01-05 08:00:00\"},"
                + "{\"record_name\":\"入量\",\"record_input\":\"200\",\"record_dose\":\"ml\",\"record_datetime\":\"2026-01-05 12:00:00\"}]}}");
        // DATE points at the seeded day. The other extras are passed as they stand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDailyActivity2.class).putExtra("currentItem", 4)
                .putExtra("POSITION", 4).putExtra("MULIT", true).putExtra("LOOK", true).putExtra("DATE", "2026-01-05");
        HomeDailyActivity2 activity = Robolectric.buildActivity(HomeDailyActivity2.class, intent).setup().get();
        ChartView chart = activity.findViewById(R.id.activity_home_urinevolume_chart);
        // Exactly one chart entry is expected for the day: 150.5 + 200 = 350.5, compared as the
        // string "350.5".
        await(() -> chart.getEntryList() != null && chart.getEntryList().size() == 1);
        assertEquals("350.5", ((TemperatureItemBean) chart.getEntryList().get(0)).getRecord_input());
    }

    /** 列表里第一条体温 */
    private static TextView cell(HomeDailyActivity2 activity) {
        RecyclerView list = activity.findViewById(R.id.activity_home_temperature_list_frag);
        // Robolectric does not lay the list out by itself. Measuring and laying it out at 480x2000
        // creates child views to search.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Returns the first child holding a temperature value, or null when the list has no such
        // row.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView value = list.getChildAt(i).findViewById(R.id.home_temperature_child_input);
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
